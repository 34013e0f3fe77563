package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingFragmentOnCreateViewClosure1x1x1x16(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Opens browsing history on the captured fragment every time it is invoked.
        fragment.openBrowsingHistory()
    }

}
