package com.solnobex.android.groupchat.ui.chat.chatroom

import app.resources.ChatsManager
import kotlinx.coroutines.CoroutineScope

/**
 * Marks a message read for the given chatroom unless the pair rules it out.
 */
internal class ReadReceiptCollector(
    private val pair: Pair<String?, Long?>,
    private val model: CustomerChatroomViewModel,
    private val chatroomId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentUserId = ChatsManager.getInstance().tokenUserId
        val messageId = pair.second
        // Nothing to mark when the first value is the current user's id or no message id is given
        if (pair.first == currentUserId || messageId == null) return

        // The mark-as-read results are collected only to drive the flow; every emission is
        // discarded.
        model.customerChatRepository.markAsRead(chatroomId = chatroomId, messageId = messageId).collect(
            IgnoreResultCollector
        )
    }
}
