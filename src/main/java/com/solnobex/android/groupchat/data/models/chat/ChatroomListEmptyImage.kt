/*
 * Groups three optional strings, namespace, key and value, into one immutable record.
 */
package com.solnobex.android.groupchat.data.models.chat

data class ChatroomListEmptyImage(
    val namespace: String? = null,
    val key: String? = null,
    val value: String? = null,
)
