/*
 * No-argument callback for the mall dollar link, bound at construction to the fragment whose
 * openMallDollarPage it calls.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingGoToMallDollarPage(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Same action as HotelLandingEarningBarClick: both open the mall dollar page.
        fragment.openMallDollarPage()
    }

}
