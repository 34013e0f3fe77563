/*
 * Callback for the landing screen's purchased list entry. It differs from
 * HotelLandingGoToRecentlyViewedList only in the RevampClutch value handed to openMyList.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import kotlin.jvm.internal.Lambda

internal class HotelLandingGoToPurchasedList(private val fragment: HotelLandingFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // A new BoughtList is built on each call, so My List opens on the bought list.
        fragment.openMyList(RevampClutch.BoughtList())
    }

}
