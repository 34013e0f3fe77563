/*
 * Offers a reusable singleton that satisfies a () -> Unit callback type.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

internal object HotelSearchFormNoOpSearchClick: () -> Unit {
    // Intentionally does nothing.
    override fun invoke(){}
}
