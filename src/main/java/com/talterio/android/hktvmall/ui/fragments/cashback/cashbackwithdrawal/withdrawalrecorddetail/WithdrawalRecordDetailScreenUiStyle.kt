/*
 * Bundles the tag, cash amount and optional message styles for a withdrawal record detail screen;
 * message defaults to null.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

data class WithdrawalRecordDetailScreenUiStyle(
    val tagUiStyle: WithdrawalTagUiStyle,
    val cashAmountUiStyle: CashAmountUiStyle,
    val messageUiStyle: WithdrawalMessageUiStyle? = null,
)
