/*
 * Closed set of cashback withdrawal outcomes: a single stateless success, or an error carrying its
 * cause.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

sealed class CashbackWithdrawalResult {
    data object Success : CashbackWithdrawalResult()

    data class Error(val error: CashbackWithdrawalError) : CashbackWithdrawalResult()
}
