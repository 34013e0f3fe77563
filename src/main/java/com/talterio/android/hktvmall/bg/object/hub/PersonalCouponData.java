/*
 * Cache record holding a timestamp, a list of recently viewed SKU ids and a map from string keys
 * to lists of recommendation cache entries. Gson annotations mark all three fields for JSON, and
 * the getters hand back the stored objects themselves, so changes made through them alter this
 * record.
 */
package com.talterio.android.hktvmall.bg.object.hub;

import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommCacheSkuData;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;

public class PersonalCouponData {
    @Expose
    private long cacheTimeStamp;
    @Expose
    private List<String> recentlyViewedSkuIds;
    @Expose
    private Map<String, List<RecentlyViewedRecommCacheSkuData>> recentlyViewedRecommMap;

    public PersonalCouponData() {
    }

    public PersonalCouponData(long cacheTimeStamp, List<String> recentlyViewedSkuIds) {
        this.cacheTimeStamp = cacheTimeStamp;
        this.recentlyViewedSkuIds = recentlyViewedSkuIds;
    }

    public long getCacheTimeStamp() {
        return cacheTimeStamp;
    }

    public Map<String, List<RecentlyViewedRecommCacheSkuData>> getRecentlyViewedRecommMap() {
        return recentlyViewedRecommMap;
    }

    public List<String> getRecentlyViewedSkuIds() {
        return recentlyViewedSkuIds;
    }

    public void setRecentlyViewedRecommMap(Map<String, List<RecentlyViewedRecommCacheSkuData>> recentlyViewedRecommMap) {
        this.recentlyViewedRecommMap = recentlyViewedRecommMap;
    }

    public void setRecentlyViewedSkuIds(List<String> recentlyViewedSkuIds) {
        this.recentlyViewedSkuIds = recentlyViewedSkuIds;
    }

    @Override
    public String toString() {
        return "RecentlyViewedRecommCache{" +
                "cacheTimeStamp=" + cacheTimeStamp +
                ", recentlyViewedSkuIds=" + recentlyViewedSkuIds +
                ", recentlyViewedRecommMap=" + recentlyViewedRecommMap +
                '}';
    }
}
