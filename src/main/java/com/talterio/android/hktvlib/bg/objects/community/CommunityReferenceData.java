package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Flags and counts are boxed, so each is null when its key is absent from the payload.
 */
public class CommunityReferenceData {
    @SerializationFlags @FieldAlias("baseProductCode")
    private String baseProductCode;
    @SerializationFlags @FieldAlias("isInvisible")
    private Boolean isInvisible;
    @SerializationFlags @FieldAlias("isOnline")
    private Boolean isOnline;
    @SerializationFlags @FieldAlias("mainCategoryCode")
    private String mainCategoryCode;
    @SerializationFlags @FieldAlias("orderCode")
    private String orderCode;
    @SerializationFlags @FieldAlias("product")
    private CommunityOCCProduct product;
    @SerializationFlags @FieldAlias("productRatingMean")
    private Double productRatingMean;
    @SerializationFlags @FieldAlias("productReviewCount")
    private Integer productReviewCount;
    @SerializationFlags @FieldAlias("storeCode")
    private String storeCode;
    @SerializationFlags @FieldAlias("type")
    private String type;
    @SerializationFlags @FieldAlias("variantProductCode")
    private String variantProductCode;
    @SerializationFlags @FieldAlias("zone")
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
     * The only setter, so the product can be replaced after parsing while the other fields cannot.
     */
    public void setProduct(CommunityOCCProduct mProduct) {
        this.product = mProduct;
    }

}
