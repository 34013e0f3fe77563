/*
 * Requests a lazy load once index+1+threshold reaches the total; index 7, threshold 2 and total 10
 * give true.
 */
package com.talterio.android.hktvmall.ui.utils;

public final class LazyLoadUtils {

    public static boolean isNeedToRequestLazyLoad(
            int curIndex, int totalCount, int baseThreshold
    ) {
        return curIndex + 1 + baseThreshold >= totalCount;
    }
}
