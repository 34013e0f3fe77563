/*
 * Inert click used when previewing the selected FPS type radio button.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object WithdrawalFpsTypeRadioButtonSelectedPreviewClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
