/*
 * Holds VIP membership state; every field has a default, so VipMembership() means no level, no
 * expiry date and not VIP.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel

data class VipMembership(
    val membershipLevel: VipMembershipLevel? = null,
    val expireDate: String? = null,
    val isVip: Boolean = false
)
