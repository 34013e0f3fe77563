/*
 * One-off events the layout collects from a flow: opening the terms page at a URL, or sharing text
 * with a URL.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

sealed class CashbackReferralPromoUiEvent {
    data class ShowTncpage(val url: String) : CashbackReferralPromoUiEvent()
    data class ShareReferralPromoCode(val shareText: String, val shareUrl: String) : CashbackReferralPromoUiEvent()
}
