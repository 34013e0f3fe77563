package com.solnobex.android.imagesearch.data.models

/**
 * The envelope of every image search response: code, message and request id, with the rest of the
 * body read as [data] (see BaseResponseAdapterFactory).
 */
data class BaseResponse<T>(
    val code: String?,
    val message: String?,
    val requestId: String?,
    val data: T?,
)
