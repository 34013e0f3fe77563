/*
 * Holds one cached response rebuilt by ResponseCache.getCache: the cache time parsed from the
 * stored entry and the cached response text.
 */
package com.talterio.android.hktvlib.bg.network.response.entity;

public class ResponseCacheEntity implements ResponseEntity {
    private long mCacheTime;
    private String mCacheData;

    public String getCacheData() {
        return mCacheData;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    public void setCacheData(String mCacheData) {
        this.mCacheData = mCacheData;
    }

    public void setCacheTime(long mCacheTime) {
        this.mCacheTime = mCacheTime;
    }
}
