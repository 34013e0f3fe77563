/*
 * Wraps a possibly absent list of error entries from a failed call.
 */
package com.solnobex.android.groupchat.data.models

data class ApiErrorResponse(
    val messageList: List<ErrorResponse>?
)
