package com.talterio.android.hktvmall.bg.utils.zone

import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.ui.enums.PageZone

/**
 * The zones that have a landing page, with their zone info; zoneMenu2018 is the order of the
 * zone menu.
 */
enum class LandingZone(val zoneInfo: ZoneInfo) {
    /**
     * Page codes must stay distinct and are matched ignoring case; getByPageCode returns the first
     * entry that matches.
     */
    SUPERMARKET(ZoneInfo("supermarket", 0, "supermarket", PageZone.Supermarket)),
    BEAUTYNHEALTH(ZoneInfo("beautynhealth", 1, "beauty_and_health", PageZone.Beautynhealth)),
    FASHION(ZoneInfo("fashion", 2, "fashion", PageZone.Fashion)),
    HOMENFAMILY(ZoneInfo("homenfamily", 3, "home_and_family", PageZone.HomeFamily)),
    /**
     * SALE is found by the page code "deals", not "sale".
     */
    SALE(ZoneInfo("deals", 4, "deals", PageZone.Sale)),
    HOUSEWARES(ZoneInfo("housewares", 5, "housewares", PageZone.Housewares)),
    PETS(ZoneInfo("pets", 6, "pets", PageZone.PetCare)),
    SPORTS(ZoneInfo("sportsntravel", 7, "sports_and_travel", PageZone.Sports)),
    MOTHER(ZoneInfo("mothernbaby", 8, "mother_and_baby", PageZone.Mother)),
    TOYS(ZoneInfo("toysnbooks", 9, "toys_and_books", PageZone.Toys)),
    /**
     * zoneId is not the ordinal: from here on they differ (HEALTH has ordinal 10 but zoneId 12),
     * and no entry has zoneId 10, 11 or 14.
     */
    HEALTH(ZoneInfo("personalcarenhealth", 12, "personalcare_and_health", PageZone.Health)),
    FINANCE(ZoneInfo("finance", 13, "insurance_and_finance", PageZone.Finance)),
    LANDMARKS(ZoneInfo("thirteenlandmarks", 15, "thirteenlandmarks", PageZone.Landmarks)),
    GADGETS(ZoneInfo("gadgetsandelectronics", 16, "gadgets_and_electronics", PageZone.Gadgets)),
    MACAU(ZoneInfo("macau", 17, "macau_shipping", PageZone.Macau)),
    LIVE(ZoneInfo("live", 18, "live_street", PageZone.LiveStreet));

    companion object {
        /** The zone menu, in the order the 2018 menu bar lists the zones. */
        @JvmField
        val zoneMenu2018: List<LandingZone> = listOf(
            LIVE, LANDMARKS, SUPERMARKET, HEALTH, BEAUTYNHEALTH, MOTHER, PETS, GADGETS, HOMENFAMILY,
            HOUSEWARES, SALE, SPORTS, TOYS, FASHION, FINANCE, MACAU,
        )

        /** Null for a page code that is not a zone's. */
        @JvmStatic
        fun getByPageCode(pageCode: String?): LandingZone? =
            entries.firstOrNull { it.zoneInfo.pageCode.equals(pageCode, ignoreCase = true) }

        /** The theme colour a zone's v2 landing uses until the page sends its own; null if none. */
        @JvmStatic
        fun getV2DefaultThemeColor(pageCode: String?): Color? = when (getByPageCode(pageCode)) {
            // Colours are 0xAARRGGBB; the leading FF makes each one fully opaque.
            BEAUTYNHEALTH -> Color(0xFFFC5585)
            FASHION -> Color(0xFFCE4E13)
            FINANCE -> Color(0xFF8F171F)
            else -> null
        }
    }
}
