/*
 * Adapts the fragment's onScrollDirectionChanged to a one-argument function. The receiver is held
 * as Any, and the cast runs on each call, not at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds HotelLandingFragment.onScrollDirectionChanged as a one-argument function. The receiver
 * must be that fragment, or the cast in invoke throws.
 */
internal class HotelLandingScrollDirectionChanged(
    private val receiver: Any
) : Function1<ScrollDirection, Unit> {
    override fun invoke(scrollDirection: ScrollDirection) {
        (receiver as HotelLandingFragment).onScrollDirectionChanged(scrollDirection)
    }

}
