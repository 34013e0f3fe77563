/*
 * Holds the product, category and store context that a community entry points to, as a Gson-mapped
 * object with plain accessors. It has the same JSON keys as QuestionCreationReference, plus
 * product, which nests a Product object parsed from the product key. No accessor checks, copies or
 * derives a value, and a missing string or object key leaves its field null.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reference {

    @Expose
    @SerializedName("baseProductCode")
    private String baseProductCode;

    /**
     * Primitive booleans, so when isInvisible or isOnline is absent from the JSON, the field stays
     * false rather than null.
     */
    @Expose
    @SerializedName("isInvisible")
    private boolean isInvisible;

    @Expose
    @SerializedName("isOnline")
    private boolean isOnline;

    @Expose
    @SerializedName("mainCategoryCode")
    private String mainCategoryCode;

    @Expose
    @SerializedName("primaryCategoryCode")
    private String primaryCategoryCode;

    /**
     * A nested object of type Product; getProduct returns this same reference, so changes made
     * through it show in this Reference.
     */
    @Expose
    @SerializedName("product")
    private Product product;

    @Expose
    @SerializedName("storeCode")
    private String storeCode;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Kept beside baseProductCode with no check that the two agree.
     */
    @Expose
    @SerializedName("variantProductCode")
    private String variantProductCode;

    @Expose
    @SerializedName("zone")
    private String zone;

    public String getBaseProductCode() {
        return baseProductCode;
    }

    public boolean isIsInvisible() {
        return isInvisible;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public String getMainCategoryCode() {
        return mainCategoryCode;
    }

    public String getPrimaryCategoryCode() {
        return primaryCategoryCode;
    }

    public Product getProduct() {
        return product;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getType() {
        return type;
    }

    public String getVariantProductCode() {
        return variantProductCode;
    }

    public String getZone() {
        return zone;
    }

    public void setBaseProductCode(String baseProductCode) {
        this.baseProductCode = baseProductCode;
    }

    public void setIsInvisible(boolean isInvisible) {
        this.isInvisible = isInvisible;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setMainCategoryCode(String mainCategoryCode) {
        this.mainCategoryCode = mainCategoryCode;
    }

    public void setPrimaryCategoryCode(String primaryCategoryCode) {
        this.primaryCategoryCode = primaryCategoryCode;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVariantProductCode(String variantProductCode) {
        this.variantProductCode = variantProductCode;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Builds one line from all ten fields in an order unlike the declarations. Product is printed
     * through its own toString, or as null when unset, and each value sits in single quotes.
     */
    @Override
    public String toString() {
        return "Reference{isInvisible = '"
                + isInvisible
                + '\''
                + ",product = '"
                + product
                + '\''
                + ",primaryCategoryCode = '"
                + primaryCategoryCode
                + '\''
                + ",zone = '"
                + zone
                + '\''
                + ",baseProductCode = '"
                + baseProductCode
                + '\''
                + ",variantProductCode = '"
                + variantProductCode
                + '\''
                + ",isOnline = '"
                + isOnline
                + '\''
                + ",mainCategoryCode = '"
                + mainCategoryCode
                + '\''
                + ",type = '"
                + type
                + '\''
                + ",storeCode = '"
                + storeCode
                + '\''
                + "}";
    }
}
