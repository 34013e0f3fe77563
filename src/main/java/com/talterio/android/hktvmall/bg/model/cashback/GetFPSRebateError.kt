package com.talterio.android.hktvmall.bg.model.cashback

import com.talterio.android.hktvmall.bg.repository.utils.error.ApiError

/**
 * Document error for getFPSRebate
 */
sealed interface GetFPSRebateError: ApiError {
    data class IllegalArgumentException(val message: String?) : GetFPSRebateError
    data class UnknownExceptionError(val message: String?) : GetFPSRebateError
    /**
     * Keeps the whole Throwable; the cases above carry only a nullable message.
     */
    data class Unknown(val throwable: Throwable) : GetFPSRebateError
}

/** The error as a Throwable, for paging: Unknown keeps its own; the others carry their message. */
fun GetFPSRebateError.toThrowable(): Throwable = when (this) {
    is GetFPSRebateError.IllegalArgumentException -> java.lang.IllegalArgumentException(message)
    is GetFPSRebateError.UnknownExceptionError -> IllegalStateException(message)
    is GetFPSRebateError.Unknown -> throwable
}
