/*
 * Adapts a one-argument callback to the landing fragment, forwarding each new scroll direction to
 * its handler.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.compose.ScrollDirection


/**
 * 捲動方向改變
 */
internal class CashbackLandingScrollDirectionChange(
    private val receiver: Any
) : Function1<ScrollDirection, Unit> {
    /**
     * The receiver must be a CashbackLandingFragment, or the cast throws.
     */
    override fun invoke(scrollDirection: ScrollDirection) {
        (this.receiver as CashbackLandingFragment).onScrollDirectionChanged(scrollDirection)
    }
}
