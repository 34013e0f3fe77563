/*
 * A closed set of referral section actions, so exhaustive when-expressions must handle each one.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

sealed class ReferralSectionScreenAction {
  public data object OnReferralCodeApplied : ReferralSectionScreenAction()
}
