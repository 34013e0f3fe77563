/*
 * Sealed one-off UI event type whose only case signals a successful apply.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

sealed class CashbackReferralSectionUiEvent {

    data object OnApplySuccess: CashbackReferralSectionUiEvent()

}
