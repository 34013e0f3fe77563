/*
 * Maps a page code to a page kind: any LandingZone page code gives Landing, otherwise a
 * case-insensitive name match, else null.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.utils.zone.LandingZone

enum class V2ComponentPage {
    Landing, EightHours, Cashback, GreenLab;

    companion object {
        fun from(pageCode: String?): V2ComponentPage? {
            if (pageCode in LandingZone.entries.map { it.zoneInfo.pageCode }.toSet()) {
                return Landing
            }
            // "cashback" and "CASHBACK" both give Cashback.
            return V2ComponentPage.entries.firstOrNull { it.name.equals(pageCode, true) }
        }
    }
}
