/*
 * Bundles a ChatroomList with one ChatroomMessage so both arrive in a single event.
 */
package com.solnobex.android.groupchat.data.models.event

import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage

data class CreateMessageEvent(
    val chatroom: ChatroomList,
    val message: ChatroomMessage
)
