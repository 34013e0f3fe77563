package com.talterio.android.hktvmall.bg.model.cashback

/**
 * Referral Event Data with customized name
 */
data class ReferralEventData(
    val event: ReferralEvent,
    val name: String
)
