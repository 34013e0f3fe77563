/*
 * Models the closed set of cashback withdrawal failures as ApiError subtypes, so a `when` over
 * them needs no else branch; each named case carries a nullable message.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import com.talterio.android.hktvmall.bg.repository.utils.error.ApiError

sealed interface CashbackWithdrawalError : ApiError {
    /**
     * Only this case also keeps a remainingAmount, held as nullable text rather than a number.
     */
    data class ExceededMaxAmountError(val message: String?, val remainingAmount: String?) : CashbackWithdrawalError
    data class WithdrawalAmountInvalidError(val message: String?) : CashbackWithdrawalError
    data class ExchangeRateChangedError(val message: String?) : CashbackWithdrawalError
    data class UnknownExceptionError(val message: String?) : CashbackWithdrawalError
    data class LessThanMinAmountError(val message: String?) : CashbackWithdrawalError
    data class EditFpsAccountLimitError(val message: String?) : CashbackWithdrawalError

    /**
     * It wraps the Throwable itself and carries no message string.
     */
    data class Unknown(val throwable: Throwable) : CashbackWithdrawalError
}
