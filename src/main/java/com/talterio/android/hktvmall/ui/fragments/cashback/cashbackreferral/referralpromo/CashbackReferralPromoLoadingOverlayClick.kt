/*
 * Being an object, the same single instance is used everywhere and ignores every click.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

/**
 * Shared no-op callback, usable where a () -> Unit is required.
 */
internal object CashbackReferralPromoLoadingOverlayClick : () -> Unit {
    override fun invoke() = Unit
}
