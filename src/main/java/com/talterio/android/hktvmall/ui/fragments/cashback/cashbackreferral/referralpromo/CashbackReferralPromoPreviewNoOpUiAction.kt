package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

// No-op UI action handler used by the layout preview
internal object CashbackReferralPromoPreviewNoOpUiAction : (CashbackReferralPromoUiAction) -> Unit {
    /**
     * Ignores every action so the preview renders without a view model.
     */
    override fun invoke(it: CashbackReferralPromoUiAction) {}
}
