/*
 * Adapts the fragment's openBrowsingHistory to the no-argument callback type the landing screen
 * takes for its browsing history entry.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingBrowsingHistoryClick(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // Opens browsing history on the captured fragment every time it is invoked.
        fragment.openBrowsingHistory()
    }

}
