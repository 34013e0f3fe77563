/*
 * Models a call as loading, success with optional data, or error with optional details.
 */
package com.solnobex.android.groupchat.data.models

sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T?) : NetworkResult<T>()
    data class Error(val error: ErrorResponse?) : NetworkResult<Nothing>()
    object Loading : NetworkResult<Nothing>()
}
