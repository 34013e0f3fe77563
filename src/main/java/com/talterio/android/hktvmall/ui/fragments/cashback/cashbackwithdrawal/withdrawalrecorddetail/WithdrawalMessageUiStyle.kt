package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

/**
 * UI style for withdrawal message.
 *
 * @property titleRes Resource ID for the title text.
 * @property textRes Resource ID for the main message text.
 */
data class WithdrawalMessageUiStyle(
    val titleRes: Int,
    val textRes: Int,
)
