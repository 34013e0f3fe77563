/*
 * Pairs a sent message's id with its message type, both nullable.
 */
package com.solnobex.android.groupchat.data.models.chat

import com.solnobex.android.groupchat.data.models.chat.MessageType

data class ChatroomSendMessage(
    val messageId: Long?,
    val sendMessageType: MessageType?
)
