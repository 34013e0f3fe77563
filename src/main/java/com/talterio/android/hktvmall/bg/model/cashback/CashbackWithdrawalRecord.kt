/*
 * Maps an error code string to a GetFPSRebateError, and both results carry the optional
 * errorMessage.
 */
package com.talterio.android.hktvmall.bg.model.cashback

fun String.toGetFPSRebateError(errorMessage: String? = null): GetFPSRebateError =
    if (this == "UserService-9999") {
        GetFPSRebateError.UnknownExceptionError(errorMessage)
    } else {
        GetFPSRebateError.IllegalArgumentException(errorMessage)
    }
