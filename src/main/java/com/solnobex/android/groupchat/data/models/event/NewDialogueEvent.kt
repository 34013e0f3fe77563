/*
 * Couples a CustomerChatDialogue with an unread count that may be null.
 */
package com.solnobex.android.groupchat.data.models.event

import com.solnobex.android.groupchat.data.models.customerchat.CustomerChatDialogue

data class NewDialogueEvent(
    val customerChatroomUnreadCount: Long?,
    val chatroom: CustomerChatDialogue
)
