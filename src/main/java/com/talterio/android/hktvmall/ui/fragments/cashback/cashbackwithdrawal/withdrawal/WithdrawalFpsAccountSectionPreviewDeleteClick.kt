/*
 * Inert delete click used when previewing the FPS account section.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object WithdrawalFpsAccountSectionPreviewDeleteClick : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
