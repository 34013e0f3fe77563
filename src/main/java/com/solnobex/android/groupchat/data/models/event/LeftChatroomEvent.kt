/*
 * Pairs a chatroom id with the id of one user.
 */
package com.solnobex.android.groupchat.data.models.event

data class LeftChatroomEvent(
    val chatroomId: Long,
    val userId: String
)
