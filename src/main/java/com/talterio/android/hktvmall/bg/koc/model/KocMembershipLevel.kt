/*
 * Serializable membership levels, encoded by their constant names, such as GOLDVIP.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
enum class KocMembershipLevel {
    NORMAL,
    VIP,
    GOLDVIP,
    DIAMONDVIP,
}
