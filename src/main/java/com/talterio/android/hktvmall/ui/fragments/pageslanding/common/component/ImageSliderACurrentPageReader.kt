/*
 * Exposes the infinite pager's current page as an Int-producing function, so it can be passed as a
 * callback instead of as a fixed value.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvmall.ui.compose.common.InfinitePagerState
import kotlin.jvm.functions.Function0

internal class ImageSliderACurrentPageReader(private val pagerState: InfinitePagerState) : Function0<Int> {
    /**
     * Reads the page on every call, so it returns the page current at call time.
     */
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
