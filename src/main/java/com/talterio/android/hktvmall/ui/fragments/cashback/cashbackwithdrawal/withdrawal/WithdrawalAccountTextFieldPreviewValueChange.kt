/*
 * Stateless value callback so that a text field preview renders without backing state.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Preview-only value callback; input is discarded.
 */
internal object WithdrawalAccountTextFieldPreviewValueChange : (String) -> Unit {
    override fun invoke(it: String) {}
}
