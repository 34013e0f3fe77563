/*
 * Adapts openFullScreenVod to a one-argument function. The receiver is held as Any and cast on
 * every call, so a wrong receiver fails only when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to openFullScreenVod. Each LiveShow passed to invoke goes straight to the
 * receiver fragment, which must be a HotelLandingFragment.
 */
internal class HotelLandingOpenFullScreenVod(
    private val receiver: Any
) : Function1<LiveShow, Unit> {
    override fun invoke(show: LiveShow) {
        (receiver as HotelLandingFragment).openFullScreenVod(show)
    }

}
