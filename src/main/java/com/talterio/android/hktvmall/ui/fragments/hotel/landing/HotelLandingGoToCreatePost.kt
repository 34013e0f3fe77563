/*
 * Fills the create-post slot of HotelLandingScreen with a shared no-argument callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal object HotelLandingGoToCreatePost : Lambda<Unit>(0),
    Function0<Unit> {
    /**
     * Empty callback. Invoking it does nothing at all.
     */
    override fun invoke() = Unit

}
