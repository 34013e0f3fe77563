package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to goToProductDetails. The receiver must be a HotelLandingFragment, or the
 * cast fails.
 */
internal class HotelLandingFragmentOnCreateViewClosure1x1x1x3(receiver: Any) : FunctionReferenceImpl(
    1, receiver, HotelLandingFragment::class.java, "goToProductDetails",
    "goToProductDetails(Ljava/lang/String;)V", 0
), Function1<String, Unit> {
    override fun invoke(p0: String) {
        (receiver as HotelLandingFragment).goToProductDetails(p0)
    }

}
