/*
 * A closed set of zone menu entries: cashback and express carry a title id, landing wraps a
 * LandingZone.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvmall.bg.utils.zone.LandingZone

sealed interface ZoneMenuItem {
    data class Cashback(val titleResId: Int) : ZoneMenuItem
    data class Express(val titleResId: Int) : ZoneMenuItem
    data class Landing(val zone: LandingZone) : ZoneMenuItem
}
