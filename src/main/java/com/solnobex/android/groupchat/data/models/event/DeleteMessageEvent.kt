/*
 * Identifies one message by its own id and its chatroom's id.
 */
package com.solnobex.android.groupchat.data.models.event

data class DeleteMessageEvent(
    val chatroomId: Long,
    val messageId: Long
)
