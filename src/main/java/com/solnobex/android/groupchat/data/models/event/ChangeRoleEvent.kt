/*
 * Pairs a chatroom id and user id with an integer role.
 */
package com.solnobex.android.groupchat.data.models.event

data class ChangeRoleEvent(
    val chatroomId: Long,
    val userId: String,
    val role: Int
)
