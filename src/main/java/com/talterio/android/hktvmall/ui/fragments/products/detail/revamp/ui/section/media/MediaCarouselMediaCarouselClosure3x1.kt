package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import d0.y_2

internal class MediaCarouselMediaCarouselClosure3x1(
    private val listState: y_2,
) : () -> Int {
    /**
     * Reports the first visible item index of the list.
     */
    override fun invoke(): Int = listState.n()
}
