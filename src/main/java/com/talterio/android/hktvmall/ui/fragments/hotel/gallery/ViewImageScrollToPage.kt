/*
 * Supplies a suspend block that animates the image pager to one fixed page; the CoroutineScope
 * argument is never used.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope

class ViewImageScrollToPage(
    private val pagerState: PagerState,
    private val page: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs inside a coroutine because animateScrollToPage suspends until the scroll animation
     * ends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(page)
    }
}
