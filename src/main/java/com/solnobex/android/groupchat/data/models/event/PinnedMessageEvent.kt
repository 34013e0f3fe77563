/*
 * Carries a chatroom id, message id and record id with a PinnedInfo that may be null.
 */
package com.solnobex.android.groupchat.data.models.event

import com.solnobex.android.groupchat.data.models.chat.PinnedInfo

data class PinnedMessageEvent(
    val chatroomId: Long,
    val messageId: Long,
    val recordId: Long,
    val pinnedInfo: PinnedInfo?
)
