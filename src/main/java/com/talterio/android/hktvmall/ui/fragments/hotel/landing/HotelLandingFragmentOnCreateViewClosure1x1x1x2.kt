package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds HotelLandingFragment.onScrollDirectionChanged as a one-argument function. The receiver
 * must be that fragment, or the cast in invoke throws.
 */
internal class HotelLandingFragmentOnCreateViewClosure1x1x1x2(receiver: Any) : FunctionReferenceImpl(
    1, receiver, HotelLandingFragment::class.java, "onScrollDirectionChanged",
    "onScrollDirectionChanged(Lcom/talterio/android/hktvmall/ui/compose/ScrollDirection;)V", 0
), Function1<ScrollDirection, Unit> {
    override fun invoke(p0: ScrollDirection) {
        (receiver as HotelLandingFragment).onScrollDirectionChanged(p0)
    }

}
