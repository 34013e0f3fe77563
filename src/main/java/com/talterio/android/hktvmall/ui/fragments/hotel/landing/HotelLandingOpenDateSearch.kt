/*
 * Zero-argument callback that asks the hotel landing fragment to open date search when invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingOpenDateSearch(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.openDateSearch()
    }

}
