/*
 * Gives the biometric request screen's action click a named function class that holds only the
 * callback passed at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Adapts the action callback to a plain function object; each call forwards exactly once to
 * onActionClick.
 */
internal class FpsBiometricRequestScreenActionClick(
    private val onActionClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onActionClick()
    }
}
