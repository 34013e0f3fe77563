package com.talterio.android.hktvmall.ui.fragments.hotel.landing

/**
 * Click-through URLs are accepted and ignored.
 */
internal object HotelLandingFragmentOnCreateViewClosure1x1x1x10 : (String) -> Unit {
    override fun invoke(clickThroughUrl: String) {
    }
}
