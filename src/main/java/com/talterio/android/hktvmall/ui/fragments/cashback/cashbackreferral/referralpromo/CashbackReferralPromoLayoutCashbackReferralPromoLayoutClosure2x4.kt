package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

/**
 * Shared no-op callback, usable where a () -> Unit is required.
 */
internal object CashbackReferralPromoLayoutCashbackReferralPromoLayoutClosure2x4 : () -> Unit {
    override fun invoke() = Unit
}
