/*
 * Holds referral display data; only the referrer flag and referral count have defaults.
 */
package com.talterio.android.hktvmall.bg.model.cashback

data class CashbackReferralState(
    val isReferrer: Boolean = false,
    val referralCount: Int = 0,
    val promotionText: String,
    val referralCode: String,
    val shareText: String,
    val shareLink: String
)
