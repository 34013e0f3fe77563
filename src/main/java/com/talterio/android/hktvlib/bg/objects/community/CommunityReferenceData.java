/*
 * Gson model of what a review refers to: order, base and variant product codes, store, zone,
 * category, type, visibility flags, and the product with its rating mean and review count. Apart
 * from setProduct, values come only from deserialization.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CommunityReferenceData {
    @Expose @SerializedName("baseProductCode")
    private String baseProductCode;
    /**
     * isInvisible, isOnline, productRatingMean and productReviewCount are boxed, so each is null
     * when its key is absent; check before unboxing.
     */
    @Expose @SerializedName("isInvisible")
    private Boolean isInvisible;
    @Expose @SerializedName("isOnline")
    private Boolean isOnline;
    @Expose @SerializedName("mainCategoryCode")
    private String mainCategoryCode;
    @Expose @SerializedName("orderCode")
    private String orderCode;
    /**
     * Deserialized as CommunityOCCProduct, so getName and getBrandName on it read "productName"
     * and "brandName".
     */
    @Expose @SerializedName("product")
    private CommunityOCCProduct product;
    @Expose @SerializedName("productRatingMean")
    private Double productRatingMean;
    @Expose @SerializedName("productReviewCount")
    private Integer productReviewCount;
    @Expose @SerializedName("storeCode")
    private String storeCode;
    @Expose @SerializedName("type")
    private String type;
    @Expose @SerializedName("variantProductCode")
    private String variantProductCode;
    @Expose @SerializedName("zone")
    private String zone;

    public String getBaseProductCode() {
        return baseProductCode;
    }

    public Boolean getIsInvisible() {
        return isInvisible;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public String getMainCategoryCode() {
        return mainCategoryCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public CommunityOCCProduct getProduct() {
        return product;
    }

    public Double getProductRatingMean() {
        return productRatingMean;
    }

    public Integer getProductReviewCount() {
        return productReviewCount;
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

    /**
     * The only setter, so a caller can attach or replace the product after parsing.
     */
    public void setProduct(CommunityOCCProduct mProduct) {
        this.product = mProduct;
    }

}
