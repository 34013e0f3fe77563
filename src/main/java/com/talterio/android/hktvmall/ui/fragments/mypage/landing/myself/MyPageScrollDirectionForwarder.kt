/*
 * Adapts the fragment's onScrollDirectionChanged method to a plain function value that composables
 * can call.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import com.talterio.android.hktvmall.ui.compose.ScrollDirection

/**
 * Passes scroll direction changes straight to the fragment.
 */
internal class MyPageScrollDirectionForwarder(
    private val fragment: MyPageLandingFragment,
) : (ScrollDirection) -> Unit {
    override fun invoke(direction: ScrollDirection) {
        fragment.onScrollDirectionChanged(direction)
    }
}
