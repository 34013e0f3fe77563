/*
 * Models three screen actions: sharing referral text and URL, opening a terms URL, or navigating
 * back.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

/**
 * Being sealed, a when over it can be exhaustive with no else branch.
 */
sealed interface CashbackReferralScreenAction {
    data class SharedReferralCode(val sharedText: String, val shareUrl: String) : CashbackReferralScreenAction
    data class ShowTncPage(val url: String) : CashbackReferralScreenAction
    data object NavigateBack : CashbackReferralScreenAction
}
