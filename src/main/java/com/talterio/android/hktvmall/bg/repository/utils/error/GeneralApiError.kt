/*
 * Wraps a thrown failure as an API error that keeps the original throwable and sorts it into a
 * network or unknown kind.
 */
package com.talterio.android.hktvmall.bg.repository.utils.error

import java.io.IOException

sealed interface GeneralApiError : ApiError {
    val cause: Throwable

    data class Network(override val cause: Throwable) : GeneralApiError

    data class Unknown(override val cause: Throwable) : GeneralApiError

    @Deprecated("")
    data class DataParsing(override val cause: Throwable) : GeneralApiError

    companion object {
        fun from(throwable: Throwable): GeneralApiError {
            // IOException and its subclasses become Network; every other throwable becomes
            // Unknown, so from never yields DataParsing.
            return if (throwable is IOException) {
                Network(throwable)
            } else {
                Unknown(throwable)
            }
        }
    }
}
