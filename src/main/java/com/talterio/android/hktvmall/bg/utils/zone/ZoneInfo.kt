package com.talterio.android.hktvmall.bg.utils.zone

import com.talterio.android.hktvmall.ui.enums.PageZone

/**
 * One shop zone: the page code of its landing page, the zone number that DefaultSwitchZoneHandler
 * switches to, the tag it is tracked under and the page zone it belongs to.
 */
data class ZoneInfo(
    val pageCode: String,
    val zoneId: Int,
    val gaZoneTag: String,
    val pageZone: PageZone,
)
