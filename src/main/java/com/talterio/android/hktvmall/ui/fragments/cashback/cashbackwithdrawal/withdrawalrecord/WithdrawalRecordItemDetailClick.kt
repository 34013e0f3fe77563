/*
 * Click listener for one withdrawal row. It holds that row's record and hands it to the detail
 * callback, so the list builds one listener per item.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi

/**
 * Binds one record to the detail click so each row opens its own record.
 */
internal class WithdrawalRecordItemDetailClick(
    private val goToDetailClick: (WithdrawalRecordDetailsUi) -> Unit,
    private val item: WithdrawalRecordDetailsUi,
) : () -> Unit {
    override fun invoke() {
        goToDetailClick(item)
    }
}
