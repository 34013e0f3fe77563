/*
 * Stateless singleton one-string callback; one instance serves every caller.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

/**
 * Click-through URLs are accepted and ignored.
 */
internal object HotelLandingOpenQcsPayPage : (String) -> Unit {
    override fun invoke(clickThroughUrl: String) {
    }
}
