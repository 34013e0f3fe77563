/*
 * Wraps a single non-null content string; unlike the other models here it has no default, so
 * callers must always supply it.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class CustomerWarningDetectRequest(
    val content: String,
)
