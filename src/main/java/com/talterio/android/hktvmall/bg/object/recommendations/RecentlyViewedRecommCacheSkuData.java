/*
 * Gson-exposed pair of a recommended SKU id and the source id it came from, stored in the lists of
 * the recently viewed recommendation cache.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.google.gson.annotations.Expose;

public class RecentlyViewedRecommCacheSkuData {

    @Expose private String skuId;
    @Expose private String sourceId;

    public RecentlyViewedRecommCacheSkuData() {
    }

    /**
     * The arguments run source first and SKU second, the reverse of the field order, so swapped
     * call sites still compile.
     */
    public RecentlyViewedRecommCacheSkuData(String sourceId, String skuId) {
        this.sourceId = sourceId;
        this.skuId = skuId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        return "RecentlyViewedRecommCacheSkuData{" +
                "sourceId='" + sourceId + '\'' +
                ", skuId='" + skuId + '\'' +
                '}';
    }
}
