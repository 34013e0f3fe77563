/*
 * Decodes a referral code response whose code may be JSON null.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class GetReferralCodeResponseDto(
    val referralCode: String?
)
