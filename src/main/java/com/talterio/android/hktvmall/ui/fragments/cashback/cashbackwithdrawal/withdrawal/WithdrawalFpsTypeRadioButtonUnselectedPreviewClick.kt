/*
 * Inert click used when previewing the unselected FPS type radio button.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object WithdrawalFpsTypeRadioButtonUnselectedPreviewClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
