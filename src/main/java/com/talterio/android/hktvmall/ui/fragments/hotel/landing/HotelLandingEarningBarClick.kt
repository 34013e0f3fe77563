/*
 * No-argument callback for the earning bar, bound to the fragment it was created with rather than
 * looking one up at click time.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingEarningBarClick(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Same action as HotelLandingGoToMallDollarPage: both open the mall dollar page.
        fragment.openMallDollarPage()
    }

}
