/*
 * Wraps the UI action handler as a no-argument click callback that sends OnApplyClicked on every
 * invocation, with no checks of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

/**
 * Click handler for the apply button that only forwards OnApplyClicked.
 */
internal class CashbackReferralApplyClick(
    private val onUiAction: (CashbackReferralSectionUiAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onUiAction(
            CashbackReferralSectionUiAction.OnApplyClicked,
        )
    }
}
