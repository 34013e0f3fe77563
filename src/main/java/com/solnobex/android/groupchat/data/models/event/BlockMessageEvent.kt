/*
 * Holds one chatroom id and a list of message ids.
 */
package com.solnobex.android.groupchat.data.models.event

data class BlockMessageEvent(
    val chatroomId: Long,
    val messageIdList: List<Long>
)
