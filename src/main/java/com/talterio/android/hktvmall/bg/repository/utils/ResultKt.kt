@file:JvmName("ResultKt")

package com.talterio.android.hktvmall.bg.repository.utils

/**
 * Transforms only the success value; an error passes through unchanged with its type kept.
 */
inline fun <T, E : com.talterio.android.hktvmall.bg.repository.utils.error.Error, R> Result<T, E>.map(
    map: (T) -> R
): Result<R, E> = when (this) {
    is Result.Error -> Result.Error(error)
    is Result.Success -> Result.Success(map(data))
}

/**
 * Chains a call that can itself fail on the success value; an error passes through unchanged.
 */
inline fun <T, E : com.talterio.android.hktvmall.bg.repository.utils.error.Error, R> Result<T, E>.flatMap(
    transform: (T) -> Result<R, E>
): Result<R, E> = when (this) {
    is Result.Error -> Result.Error(error)
    is Result.Success -> transform(data)
}
