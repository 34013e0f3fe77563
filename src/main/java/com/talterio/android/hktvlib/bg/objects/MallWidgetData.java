/*
 * Collects the content of a mall widget from JSON: a markets block, a SKU list and tag, store
 * group code and name, an earliest-delivery text, a call-to-action image and link, and title
 * banner URLs with their click-through link.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * Fields without SerializedName use the serializer's default key for each field name. Only markets and
 * skus have setters; everything else comes from payload.
 */
public class MallWidgetData {
    /**
     * A nested object decoded as MallWidgetMarketsData. It is null when the key is absent, since
     * the field has no initial value.
     */
    @Expose
    private MallWidgetMarketsData markets;

    @Expose
    private String skuTag;

    @Expose
    private String storeGroupCode;

    @Expose
    private String storeGroupName;

    @Expose
    private String earliestDeliveryTime;

    @Expose
    private String ctaImageUrl;

    @Expose
    private String ctaButtonClickThroughUrl;

    @Expose
    private String titleBannerUrl;

    @Expose
    private String titleBannerClickThroughUrl;

    /**
     * Kept beside titleBannerUrl; this class does not choose between the two.
     */
    @Expose
    private String titleBannerUrlV2;

    /**
     * Has no initial value, unlike the list in LinkedFamilyAccount, so a missing key leaves null
     * instead of an empty list.
     */
    @Expose
    private List<MallWidgetSkuData> skus;

    public String getCtaButtonClickThroughUrl() {
        return ctaButtonClickThroughUrl;
    }

    public String getCtaImageUrl() {
        return ctaImageUrl;
    }

    public String getEarliestDeliveryTime() {
        return earliestDeliveryTime;
    }

    public MallWidgetMarketsData getMarkets() {
        return markets;
    }

    public String getSkuTag() {
        return skuTag;
    }

    public List<MallWidgetSkuData> getSkus() {
        return skus;
    }

    public String getStoreGroupCode() {
        return storeGroupCode;
    }

    public String getStoreGroupName() {
        return storeGroupName;
    }

    public String getTitleBannerClickThroughUrl() {
        return titleBannerClickThroughUrl;
    }

    public String getTitleBannerUrl() {
        return titleBannerUrl;
    }

    public String getTitleBannerUrlV2() {
        return titleBannerUrlV2;
    }

    public void setMarkets(MallWidgetMarketsData markets) {
        this.markets = markets;
    }

    public void setSkus(List<MallWidgetSkuData> skus) {
        this.skus = skus;
    }
}
