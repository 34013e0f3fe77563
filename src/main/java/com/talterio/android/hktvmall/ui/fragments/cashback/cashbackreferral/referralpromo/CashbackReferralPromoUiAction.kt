/*
 * User actions the promo layout reports through onUiAction: expanding the member list, opening the
 * terms, or sharing the promo code.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

sealed class CashbackReferralPromoUiAction {
    data object OnReferralPromoMemberListExpandClicked : CashbackReferralPromoUiAction()
    object OnTncClicked : CashbackReferralPromoUiAction()

    data object OnShareReferralPromoCodeClicked : CashbackReferralPromoUiAction()
}
