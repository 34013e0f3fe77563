/*
 * Closed set of request states: three payload-free markers, a Success wrapping typed data, or an
 * Error wrapping a Throwable.
 */
package com.talterio.android.hktvlib.data.intent

sealed interface ApiResponse<out T> {
    data object Init : ApiResponse<Nothing>
    data object Loading : ApiResponse<Nothing>
    data object Idle: ApiResponse<Nothing>
    data class Success<T>(val data: T) : ApiResponse<T>
    data class Error(val error: Throwable) : ApiResponse<Nothing>
}
