/*
 * Generic upload response envelope carrying only an optional typed payload, with no status.
 */
package com.solnobex.android.groupchat.data.models

data class BaseUploadResponse<T>(
    val data: T?
)
