package com.solnobex.android.imagesearch.data.models

/**
 * The outcome of an image search request. Error and Loading use Nothing, so they fit any
 * NetworkResult type.
 */
sealed class NetworkResult<out T> {
    /**
     * data may be null even on success.
     */
    data class Success<out T>(val data: T?) : NetworkResult<T>()
    data class Error(val error: ErrorResponse?) : NetworkResult<Nothing>()
    /**
     * One shared instance that carries no data.
     */
    object Loading : NetworkResult<Nothing>()
}
