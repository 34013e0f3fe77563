/*
 * Sealed set of ApiError types for editing an FPS account, so a `when` over them can cover every
 * case.
 */
package com.talterio.android.hktvmall.bg.model.malldollar

import com.talterio.android.hktvmall.bg.repository.utils.error.ApiError

sealed interface EditFpsAccountError : ApiError {
    data class EditAccountLimitReachError(val message: String?): EditFpsAccountError
    data class UnknownExceptionError(val message: String?): EditFpsAccountError
    data class EditFpsAccountLimitError(val message: String?) : EditFpsAccountError
    /**
     * The other three variants hold only a nullable message, while this one keeps the whole
     * throwable.
     */
    data class Unknown(val throwable: Throwable) : EditFpsAccountError
}
