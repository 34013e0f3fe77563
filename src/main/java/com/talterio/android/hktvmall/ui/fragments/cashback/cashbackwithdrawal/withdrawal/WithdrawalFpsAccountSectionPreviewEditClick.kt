/*
 * Inert edit click used when previewing the FPS account section.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object WithdrawalFpsAccountSectionPreviewEditClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
