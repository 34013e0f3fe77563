/*
 * Pairs a replied group message with its sender flag and optional preview image URL.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage

data class GroupReplyData(
    val message: ChatroomMessage,
    val isSelfMessage: Boolean,
    val linkPreviewImageUrl: String?
)
