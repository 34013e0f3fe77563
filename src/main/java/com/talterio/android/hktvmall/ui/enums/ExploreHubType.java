package com.talterio.android.hktvmall.ui.enums;

/**
 * ExploreHubType specified what kind of Hub the user want to open
 */

public enum ExploreHubType {
    /**
     * Each hub pairs a fixed page index with the preference key that stores when that hub was last
     * opened; keep the keys distinct so the two timestamps never overwrite each other.
     */
    PRODUCT_RECOMMENDATION(0, "KEY_RECOMMENDATION_LAST_OPEN_TIMESTAMP"),
    PERSONAL_VOUCHER(1, "KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP");

    public final int mPageIndex;
    public final String mLastOpenTimestampKey;

    ExploreHubType(int pageIndex, String lastOpenTimestampKey) {
        this.mPageIndex = pageIndex;
        this.mLastOpenTimestampKey = lastOpenTimestampKey;
    }
}
