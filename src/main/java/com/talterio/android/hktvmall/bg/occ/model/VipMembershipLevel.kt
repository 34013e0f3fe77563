/*
 * Lists membership tiers and parses a tier name from text.
 */
package com.talterio.android.hktvmall.bg.occ.model

import kotlinx.serialization.Serializable

@Serializable
enum class VipMembershipLevel {
    NORMAL,
    VIP,
    GOLDVIP,
    DIAMONDVIP;

    companion object {
        fun fromString(value: String?): VipMembershipLevel {
            // Matches names ignoring case, so "goldvip" gives GOLDVIP; null or unknown text falls
            // back to NORMAL.
            return entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NORMAL
        }
    }
}
