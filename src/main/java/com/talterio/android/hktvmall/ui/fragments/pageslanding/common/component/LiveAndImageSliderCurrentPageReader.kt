/*
 * A no-argument Int supplier that does for the standard Compose PagerState what
 * ImageSliderACurrentPageReader does for InfinitePagerState.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.pager.PagerState

/**
 * Reads the pager's current page on each call rather than capturing it once.
 */
internal class LiveAndImageSliderCurrentPageReader(
    private val pagerState: PagerState
) : Function0<Int> {
    override fun invoke(): Int = pagerState.currentPage
}
