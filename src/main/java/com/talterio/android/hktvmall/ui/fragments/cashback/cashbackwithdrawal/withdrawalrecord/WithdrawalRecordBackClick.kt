/*
 * Wraps the screen's action callback as a no-argument click. Each call sends NavigateBack, and the
 * navigation itself is left to that callback.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

/**
 * Click handler that sends NavigateBack to the screen's action callback.
 */
internal class WithdrawalRecordBackClick(
    private val onScreenAction: (WithdrawalRecordScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onScreenAction(WithdrawalRecordScreenAction.NavigateBack)
    }
}
