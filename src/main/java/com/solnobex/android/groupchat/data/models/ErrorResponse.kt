/*
 * One error entry, whose code defaults to "-1" when the constructor omits it.
 */
package com.solnobex.android.groupchat.data.models

data class ErrorResponse(
    val code: String? = "-1",
    val message: String?
)
