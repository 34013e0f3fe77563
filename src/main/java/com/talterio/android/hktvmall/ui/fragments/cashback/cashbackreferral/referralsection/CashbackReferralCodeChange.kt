/*
 * Turns raw text-field input into a referral code change action. The field later shows the cleaned
 * code held in state, not the raw typed text.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

/**
 * Text-field change handler that cleans the typed value before sending it. For example, "ab-12 c"
 * becomes "AB12C".
 */
internal class CashbackReferralCodeChange(
    private val onUiAction: (CashbackReferralSectionUiAction) -> Unit,
) : (String) -> Unit {
    /**
     * isLetterOrDigit accepts any Unicode letter or digit, not only ASCII, so accented letters are
     * kept and upper-cased.
     */
    override fun invoke(newValue: String) {
        // Only letters and digits are kept, and the code is upper-cased
        onUiAction(
            CashbackReferralSectionUiAction.OnCashbackReferralCodeChanged(
                referralCode = newValue.filter { it.isLetterOrDigit() }.uppercase(),
            ),
        )
    }
}
