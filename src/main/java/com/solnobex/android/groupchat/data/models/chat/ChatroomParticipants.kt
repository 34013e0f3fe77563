/*
 * Holds a list of chatroom participants together with a separate nullable count.
 */
package com.solnobex.android.groupchat.data.models.chat

data class ChatroomParticipants(val count: Long?, val dataList: List<ChatroomUserInfo>)
