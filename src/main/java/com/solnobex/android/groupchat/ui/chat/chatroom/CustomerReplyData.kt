package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage

/**
 * Unlike GroupReplyData, this also carries the audio length so a voice reply preview can show its
 * duration.
 */
data class CustomerReplyData(
    val message: ChatroomMessage,

    //add for checking who is self in reply message
    val isSelfMessage: Boolean,
    val linkPreviewImageUrl: String?,
    val audioDurationMillis: Long?
)
