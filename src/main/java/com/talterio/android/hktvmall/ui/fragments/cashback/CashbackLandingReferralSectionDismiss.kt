/*
 * Serves as the screen-action callback for the referral section where the landing page needs no
 * reaction. Because it is an object, every use shares one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.ReferralSectionScreenAction

/**
 * A stateless handler for referral section screen actions. Every branch, including
 * OnReferralCodeApplied, does nothing.
 */
object CashbackLandingReferralSectionDismiss : (ReferralSectionScreenAction) -> Unit {
    override fun invoke(screenAction: ReferralSectionScreenAction) {
        when (screenAction) {
            // This branch has the same effect as else.
            ReferralSectionScreenAction.OnReferralCodeApplied -> {}
            else -> {}
        }
    }
}
