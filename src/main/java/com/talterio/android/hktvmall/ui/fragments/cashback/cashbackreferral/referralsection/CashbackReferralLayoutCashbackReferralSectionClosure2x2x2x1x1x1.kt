package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

/**
 * Click handler for the apply button that only forwards OnApplyClicked.
 */
internal class CashbackReferralLayoutCashbackReferralSectionClosure2x2x2x1x1x1(
    private val onUiAction: (CashbackReferralSectionUiAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onUiAction(
            CashbackReferralSectionUiAction.OnApplyClicked,
        )
    }
}
