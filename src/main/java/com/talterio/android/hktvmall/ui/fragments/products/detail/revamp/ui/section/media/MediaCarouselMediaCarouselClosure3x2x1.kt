package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import d0.y_2

import hs.m0_2

/**
 * Scrolls to the new index while keeping the current scroll offset.
 */
internal class MediaCarouselMediaCarouselClosure3x2x1(
    private val listState: y_2,
    private val newIndex: Int,
) : suspend (m0_2) -> Unit {
    override suspend fun invoke(scope: m0_2) {
        // Passing the current offset keeps the partial scroll position instead of snapping the new
        // item to the start.
        listState.F(newIndex, listState.o())
    }
}
