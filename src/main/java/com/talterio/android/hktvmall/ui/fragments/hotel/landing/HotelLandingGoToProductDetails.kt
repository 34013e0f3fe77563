/*
 * Bridges product taps on the landing screen to the fragment, passing the product id through
 * unchanged to goToProductDetails.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to goToProductDetails. The receiver must be a HotelLandingFragment, or the
 * cast fails.
 */
internal class HotelLandingGoToProductDetails(
    private val receiver: Any
) : Function1<String, Unit> {
    override fun invoke(productId: String) {
        (receiver as HotelLandingFragment).goToProductDetails(productId)
    }

}
