/*
 * Holds the product and store context of a question as a Gson-mapped data object. Each field is
 * bound to the JSON key in its @SerializedName, and the getters and setters only read and write
 * that field. No method checks or converts values, so whatever the JSON or a caller supplies is
 * kept as is. Its fields match Reference's, except that it has no product field.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionCreationReference {

    @Expose
    @SerializedName("baseProductCode")
    private String baseProductCode;

    /**
     * A primitive boolean, so if the JSON omits isInvisible it stays false, and a missing key
     * cannot be told apart from an explicit false; the same holds for isOnline.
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

    @Expose
    @SerializedName("storeCode")
    private String storeCode;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Kept separately from baseProductCode; nothing here links the two codes or checks that they
     * belong together.
     */
    @Expose
    @SerializedName("variantProductCode")
    private String variantProductCode;

    @Expose
    @SerializedName("zone")
    private String zone;

    /**
     * 產品編號
     * Product code.
     *
     * @return String
     */
    public String getBaseProductCode() {
        return baseProductCode;
    }

    /**
     * 產品編號
     * Product code.
     *
     * @param baseProductCode String
     */
    public void setBaseProductCode(String baseProductCode) {
        this.baseProductCode = baseProductCode;
    }

    public boolean isIsInvisible() {
        return isInvisible;
    }

    public void setIsInvisible(boolean isInvisible) {
        this.isInvisible = isInvisible;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getMainCategoryCode() {
        return mainCategoryCode;
    }

    public void setMainCategoryCode(String mainCategoryCode) {
        this.mainCategoryCode = mainCategoryCode;
    }

    public String getPrimaryCategoryCode() {
        return primaryCategoryCode;
    }

    public void setPrimaryCategoryCode(String primaryCategoryCode) {
        this.primaryCategoryCode = primaryCategoryCode;
    }

    /**
     * 商店編號
     * Store code.
     *
     * @return String
     */
    public String getStoreCode() {
        return storeCode;
    }

    /**
     * 商店編號
     * Store code.
     *
     * @param storeCode String
     */
    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    /**
     * 提問類型
     * Question type.
     *
     * @return String
     */
    public String getType() {
        return type;
    }

    /**
     * 提問類型
     * Question type.
     *
     * @param type String
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getVariantProductCode() {
        return variantProductCode;
    }

    public void setVariantProductCode(String variantProductCode) {
        this.variantProductCode = variantProductCode;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Prints every field in an order unlike the declarations, wraps each value in single quotes
     * and shows a null String field as null. The prefix is Reference{, the same one that Reference
     * and QuestionCreationRequestReference print, so a log line cannot be traced to its class by
     * the prefix alone.
     */
    @Override
    public String toString() {
        return "Reference{isInvisible = '"
                + isInvisible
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
