/*
 * Serializable membership tiers with lenient parsing from text.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import kotlinx.serialization.Serializable

@Serializable
enum class VipMembershipLevel {
    NORMAL,
    VIP,
    GOLDVIP,
    DIAMONDVIP;

    companion object {
        fun fromString(level: String): VipMembershipLevel {
            // Case-insensitive: "goldvip" gives GOLDVIP; any unmatched text, empty included, gives
            // NORMAL.
            return entries.find { it.name.equals(level, ignoreCase = true) } ?: NORMAL
        }
    }

}
