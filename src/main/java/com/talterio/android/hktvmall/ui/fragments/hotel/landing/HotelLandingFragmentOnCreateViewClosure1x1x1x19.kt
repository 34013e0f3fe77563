package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingFragmentOnCreateViewClosure1x1x1x19(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Same action as closure 18: both open the mall dollar page.
        fragment.openMallDollarPage()
    }

}
