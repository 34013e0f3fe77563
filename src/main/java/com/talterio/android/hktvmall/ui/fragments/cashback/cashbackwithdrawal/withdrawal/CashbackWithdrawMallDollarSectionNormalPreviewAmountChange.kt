/*
 * Supplies the normal mall dollar section preview's required onAmountChange with one shared
 * stateless object.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Does nothing with the text, because previews need no input handling.
 */
internal object CashbackWithdrawMallDollarSectionNormalPreviewAmountChange : (String) -> Unit {
    override fun invoke(text: String) {}
}
