/*
 * Generic wrapper that pairs optional event and notify-type strings with a typed payload.
 */
package com.solnobex.android.groupchat.data.models.event

data class BaseEvent<T>(
    val event: String?,
    val notifyType: String?,
    val data: T
)
