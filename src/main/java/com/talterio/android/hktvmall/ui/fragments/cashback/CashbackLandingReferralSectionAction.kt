/*
 * Adapts the referral section view model to a plain function type, so the section can take it as
 * its action callback without knowing about the view model. The handler keeps that view model for
 * its whole lifetime.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.CashbackReferralSectionUiAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.CashbackReferralSectionViewModel

/**
 * Forwards each referral section UI action unchanged to the view model.
 */
class CashbackLandingReferralSectionAction(
    private val viewModel: CashbackReferralSectionViewModel,
) : (CashbackReferralSectionUiAction) -> Unit {
    /**
     * All handling, including unknown actions, is left to onUiAction.
     */
    override fun invoke(action: CashbackReferralSectionUiAction) {
        // The call is direct, so each action reaches the view model on the caller's thread.
        viewModel.onUiAction(action)
    }
}
