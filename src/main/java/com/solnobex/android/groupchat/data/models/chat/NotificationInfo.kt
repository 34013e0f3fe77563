/*
 * Pairs a user id and chatroom id with default-off notification flags.
 */
package com.solnobex.android.groupchat.data.models.chat

data class NotificationInfo(val userId: String?, val chatroomId: Long?) : NotificationSettings()
