/*
 * Drives a LazyListState to a page in a list that may hold the same itemCount items repeated
 * several times. With more than one repetition, both methods map the page into the middle
 * repetition; otherwise they clamp it. They return early without scrolling when itemCount is zero.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.lazy.LazyListState

class MediaCarouselState(
    internal val listState: LazyListState,
    private val itemCount: Int,
    internal val repetition: Int,
    private val threshold: Int
) {

    suspend fun scrollToPage(page: Int) {
        if (itemCount == 0) return

        val index = if (repetition > 1) {
            val centerRep = repetition / 2
            // Example: repetition 5, threshold 4, page 6 gives centerRep 2, so index 2*4 + 6%4 =
            // 10.
            centerRep * threshold + (page % threshold)
        } else {
            page.coerceIn(0, threshold - 1)
        }
        listState.scrollToItem(index)
    }

    suspend fun animateScrollToPage(page: Int) {
        if (itemCount == 0) return

        val index = if (repetition > 1) {
            val centerRep = repetition / 2
            centerRep * threshold + (page % threshold)
        } else {
            page.coerceIn(0, threshold - 1)
        }
        listState.animateScrollToItem(index)
    }
}
