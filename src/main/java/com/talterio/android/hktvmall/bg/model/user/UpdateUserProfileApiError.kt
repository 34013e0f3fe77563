/*
 * Profile-update errors: an invalid contact email with optional details, or another wrapped
 * throwable.
 */
package com.talterio.android.hktvmall.bg.model.user

import com.talterio.android.hktvmall.bg.repository.utils.error.ApiError

/**
 * Sealed, so a when over it needs no else.
 */
sealed interface UpdateUserProfileApiError: ApiError {
    data class InvalidContactEmail(val error: ContactEmailErrorData?) : UpdateUserProfileApiError
    data class Unknown(val throwable: Throwable): UpdateUserProfileApiError
}
