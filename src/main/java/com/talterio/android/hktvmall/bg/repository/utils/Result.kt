/*
 * Carries either a success value or a typed error; Nothing lets each case stand in for any
 * matching Result.
 */
package com.talterio.android.hktvmall.bg.repository.utils

sealed interface Result<out D, out E : com.talterio.android.hktvmall.bg.repository.utils.error.Error> {

    data class Success<D>(val data: D) : Result<D, Nothing>

    data class Error<E : com.talterio.android.hktvmall.bg.repository.utils.error.Error>(
        val error: E
    ) : Result<Nothing, E>
}
