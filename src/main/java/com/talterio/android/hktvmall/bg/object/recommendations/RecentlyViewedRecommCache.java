/*
 * Snapshot of recently viewed product ids and the recommendations derived from them, stamped with
 * the time it was built. Every field carries Gson's @Expose, so a Gson instance limited to exposed
 * fields reads and writes all six. The no-argument constructor gives a deserializer an empty
 * object to fill. The two-argument constructor sets the timestamp, which has no setter afterwards.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.talterio.android.hktvlib.bg.dto.recommendations.GetPersonalizedResponseDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;

public class RecentlyViewedRecommCache {

    /**
     * Stays zero when the no-argument constructor is used and no value is loaded into it.
     */
    @Expose private long cacheTimeStamp;

    @Expose private List<OCCProduct> mabsCache;

    @Expose private GetPersonalizedResponseDto personalizedSkusCache;

    @Expose private List<String> recentlyViewedSkuIds;
    @Expose private Map<String, Integer> recentlyViewedRecommCounterMap;

    // Recently Viewed Recommendation cache
    @Expose private Map<String, List<RecentlyViewedRecommCacheSkuData>> recentlyViewedRecommMap;

    public RecentlyViewedRecommCache() {
    }

    public RecentlyViewedRecommCache(long cacheTimeStamp, List<String> recentlyViewedSkuIds) {
        this.cacheTimeStamp = cacheTimeStamp;
        this.recentlyViewedSkuIds = recentlyViewedSkuIds;
    }

    public long getCacheTimeStamp() {
        return cacheTimeStamp;
    }

    public List<OCCProduct> getMabsCache() { return mabsCache; }

    public GetPersonalizedResponseDto getPersonalizedSkusCache() {
        return personalizedSkusCache;
    }

    public Map<String, Integer> getRecentlyViewedRecommCounterMap() {
        // A missing map is created here, so a cache loaded without this field still gives callers
        // a writable map; the new map is kept, so counts put into it stay on this object.
        if(recentlyViewedRecommCounterMap == null) {
            recentlyViewedRecommCounterMap = new HashMap<>();
        }
        return recentlyViewedRecommCounterMap;
    }

    public Map<String, List<RecentlyViewedRecommCacheSkuData>> getRecentlyViewedRecommMap() {
        return recentlyViewedRecommMap;
    }

    public List<String> getRecentlyViewedSkuIds() {
        return recentlyViewedSkuIds;
    }

    public void setMabsSkusCache(List<OCCProduct> mabsSkusCache) { this.mabsCache = mabsSkusCache; }

    public void setPersonalizedSkusCache(GetPersonalizedResponseDto personalizedSkusCache) {
        this.personalizedSkusCache = personalizedSkusCache;
    }

    public void setRecentlyViewedRecommCounterMap(Map<String, Integer> recentlyViewedRecommCounterMap) {
        this.recentlyViewedRecommCounterMap = recentlyViewedRecommCounterMap;
    }

    public void setRecentlyViewedRecommMap(Map<String, List<RecentlyViewedRecommCacheSkuData>> recentlyViewedRecommMap) {
        this.recentlyViewedRecommMap = recentlyViewedRecommMap;
    }

    public void setRecentlyViewedSkuIds(List<String> recentlyViewedSkuIds) {
        this.recentlyViewedSkuIds = recentlyViewedSkuIds;
    }

    @Override
    public String toString() {
        // Only the timestamp, the id list and the recommendation map are printed; the two product
        // caches and the counter map are left out.
        return "RecentlyViewedRecommCache{" +
                "cacheTimeStamp=" + cacheTimeStamp +
                ", recentlyViewedSkuIds=" + recentlyViewedSkuIds +
                ", recentlyViewedRecommMap=" + recentlyViewedRecommMap +
                '}';
    }
}
