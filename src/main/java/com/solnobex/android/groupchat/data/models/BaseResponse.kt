/*
 * Generic response envelope pairing a status string with an optional typed payload.
 */
package com.solnobex.android.groupchat.data.models

data class BaseResponse<T>(
    val status: String?,
    val data: T?
)
