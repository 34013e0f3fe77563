/*
 * Serves as a click handler that consumes the event without effect, for the biometric request
 * screen's unused slots.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Shared no-op callback for slots where no action is needed; holds no state, so one instance
 * serves all callers.
 */
internal object FpsBiometricRequestScreenTouchBlocker : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
