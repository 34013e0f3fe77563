/*
 * Picks the fragment to show for a page code. Four fixed codes get dedicated landing fragments,
 * and every other code gets a generic PagesLandingV2Fragment built from that code.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.ui.fragments.HKTVFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.CashbackLandingFragment
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelLandingFragment
import com.talterio.android.hktvmall.ui.fragments.mainland.ThemeLandingFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment

object V2ComponentPageNavigation {

    fun getDestination(pagCode: String): HKTVFragment {
        // Matching is exact and case-sensitive, unlike V2ComponentPage.from, so "Cashback" falls
        // through to the generic fragment.
        return when (pagCode) {
            "hotelbooking" -> {
                // Each dedicated fragment receives the page code and has displayHeroLive and
                // allowTopBarOverlap turned off. The generic branch sets neither field.
                HotelLandingFragment().apply {
                    this.pageCode = pagCode
                    displayHeroLive = false
                    allowTopBarOverlap = false
                }
            }

            "mainlandprice" -> {
                ThemeLandingFragment().apply {
                    this.pageCode = pagCode
                    displayHeroLive = false
                    allowTopBarOverlap = false
                }
            }

            "cashback" -> {
                CashbackLandingFragment().apply {
                    this.pageCode = pagCode
                    displayHeroLive = false
                    allowTopBarOverlap = false
                }
            }

            "greenlab" -> {
                // greenlab reuses the theme landing fragment and differs from mainlandprice only
                // in the page code it passes.
                ThemeLandingFragment().apply {
                    this.pageCode = pagCode
                    displayHeroLive = false
                    allowTopBarOverlap = false
                }
            }

            else -> {
                PagesLandingV2Fragment.newInstance(pagCode)
            }
        }
    }
}
