/*
 * Holds a chatroom id, a list of user ids and a ChatroomList.
 */
package com.solnobex.android.groupchat.data.models.event

import com.solnobex.android.groupchat.data.models.chat.ChatroomList

data class JoinChatroomEvent(
    val chatroomId: Long,
    val userIdList: List<String>,
    val chatroom: ChatroomList
)
