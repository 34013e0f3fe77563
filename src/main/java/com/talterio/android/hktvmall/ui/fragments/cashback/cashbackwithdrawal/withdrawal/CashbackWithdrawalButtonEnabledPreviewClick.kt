/*
 * Supplies the enabled button preview's required onClick with one shared stateless object.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Does nothing on click, because previews need no click handling.
 */
internal object CashbackWithdrawalButtonEnabledPreviewClick : () -> Unit {
    override fun invoke() {}
}
