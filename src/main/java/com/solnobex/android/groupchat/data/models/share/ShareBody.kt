/*
 * Pairs one chat message with the chatroom IDs it is sent to.
 */
package com.solnobex.android.groupchat.data.models.share

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage

data class ShareBody(
    val message: ChatroomMessage,
    val chatroomIdList: List<Long>
)
