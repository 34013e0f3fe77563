/*
 * Holds a chatroom id, a user id string and a message id together.
 */
package com.solnobex.android.groupchat.data.models.event

data class ReadMessageEvent(
    val chatroomId: Long,
    val userId: String,
    val messageId: Long
)
