/*
 * Groups the referral promo screen's loading flag, referral code and three nested section states
 * into one immutable value.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

/**
 * Every field has a default, so the no-argument constructor gives the starting state: not loading,
 * an empty code and default sections.
 */
data class CashbackReferralPromoUiState(
    val isLoading : Boolean = false,
    val referralCode: String = "",
    val cashbackReferralPromoIntroHeaderState: CashbackReferralPromoIntroHeaderState = CashbackReferralPromoIntroHeaderState(),
    val cashbackReferralPromoUserProgressState: CashbackReferralPromoUserProgressState = CashbackReferralPromoUserProgressState(),
    val cashbackReferralRewardInfoState: CashbackReferralRewardInfoState = CashbackReferralRewardInfoState()
)
