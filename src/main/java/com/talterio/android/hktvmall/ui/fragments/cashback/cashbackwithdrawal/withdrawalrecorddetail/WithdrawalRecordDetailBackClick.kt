/*
 * Adapts the detail screen's action callback to a no-argument click for the top bar. Every call
 * sends the NavigateBack singleton.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

/**
 * Back-navigation callback; it only forwards NavigateBack and leaves the handling to the screen's
 * action handler.
 */
internal class WithdrawalRecordDetailBackClick(
    private val onScreenAction: (WithdrawalRecordDetailScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onScreenAction(WithdrawalRecordDetailScreenAction.NavigateBack.INSTANCE)
    }
}
