package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal object HotelLandingFragmentOnCreateViewClosure1x1x1x8 : Lambda<Unit>(0),
    Function0<Unit> {
    /**
     * Empty callback. Invoking it does nothing at all.
     */
    override fun invoke() = Unit

}
