/*
 * Turns a LazyListState into a () -> Int that reads firstVisibleItemIndex anew on each call, so it
 * can serve as a snapshotFlow producer.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.lazy.LazyListState

internal class MediaCarouselFirstVisibleIndex(
    private val listState: LazyListState,
) : () -> Int {
    /**
     * Reports the first visible item index of the list.
     */
    override fun invoke(): Int = listState.firstVisibleItemIndex
}
