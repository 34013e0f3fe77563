/*
 * Zero-argument callback that calls the fragment's pauseVideoPlayerList with its zoneUtilZoneId,
 * holding nothing but the fragment reference.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingPauseReRunPlayer(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // The zone id is read from the fragment each time this runs, not when the callback is
        // created.
        fragment.pauseVideoPlayerList(fragment.zoneUtilZoneId)
    }

}
