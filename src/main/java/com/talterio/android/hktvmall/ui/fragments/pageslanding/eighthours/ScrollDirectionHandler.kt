/*
 * Forwards every scroll direction change from the Compose content, unchanged, to the page
 * fragment's onScrollDirectionChanged.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvmall.ui.compose.ScrollDirection

internal class ScrollDirectionHandler(private val pageFragment: EightHoursCompPageFragment) :
    Function1<ScrollDirection, Unit> {
    override fun invoke(it: ScrollDirection) {
        pageFragment.onScrollDirectionChanged(it)
    }
}
