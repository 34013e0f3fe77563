/*
 * Defines UI events for the screen, which so far has only an error with its message.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

sealed interface WithdrawalRecordUiEvent {
    data class ShowError(val message: String) : WithdrawalRecordUiEvent
}
