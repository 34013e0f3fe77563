package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls to the new index while keeping the current scroll offset.
 */
internal class MediaCarouselWrapAroundScroll(
    private val listState: LazyListState,
    private val newIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passing the current offset keeps the partial scroll position instead of snapping the new
        // item to the start.
        listState.scrollToItem(newIndex, listState.firstVisibleItemScrollOffset)
    }
}
