/*
 * A stateless singleton of the screen action callback type; wired in, it makes share, terms and
 * back actions do nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

/**
 * Discards every screen action, so callers can supply a handler that does nothing.
 */
internal object CashbackReferralPromoPreviewNoOpScreenAction : (CashbackReferralScreenAction) -> Unit {
    override fun invoke(it: CashbackReferralScreenAction) = Unit
}
