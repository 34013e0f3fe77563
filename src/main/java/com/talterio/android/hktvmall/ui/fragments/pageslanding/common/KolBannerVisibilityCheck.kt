/*
 * Decides on each call whether a KOL banner counts as shown, using the grid's current layout info.
 * It first looks for the banner's key among the visible items. Failing that, a banner that is the
 * grid's first item counts as shown while the grid is unscrolled and has laid out nothing yet.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/**
 * Reports whether the banner whose key matches kolBannerKey is among the items the grid has laid
 * out on screen.
 */
internal class KolBannerVisibilityCheck(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val isFirstItemInGrid: Boolean,
    private val kolBannerKey: String
): () -> Boolean {
    override operator fun invoke(): Boolean {
        // layoutInfo is read once, so the key search and the empty-list fallback test the same set
        // of items. Once the user scrolls, the index or offset is non-zero, so a first-item banner
        // missing from visibleItemsInfo reports false.
        val layoutInfo = lazyStaggeredGridState.layoutInfo
        // A key match anywhere in the visible items counts as visible, even when the item is only
        // partly shown.
        for (item in layoutInfo.visibleItemsInfo) {
            // The key is compared with ==, so it must equal the key given to the banner item as
            // the same String.
            if (item.key == kolBannerKey) {
                return true
            }
        }
        // Before the grid has laid out any item, a banner at the very top counts as visible
        return isFirstItemInGrid
                && layoutInfo.visibleItemsInfo.isEmpty()
                && lazyStaggeredGridState.firstVisibleItemIndex == 0
                && lazyStaggeredGridState.firstVisibleItemScrollOffset == 0
    }
}
