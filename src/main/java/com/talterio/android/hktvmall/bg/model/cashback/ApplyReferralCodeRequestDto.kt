/*
 * Serializable request body holding the referral code to apply.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class ApplyReferralCodeRequestDto(
    val referralCode: String
)
