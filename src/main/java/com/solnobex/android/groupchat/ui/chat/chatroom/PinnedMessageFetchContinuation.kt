package com.solnobex.android.groupchat.ui.chat.chatroom

import kotlinx.coroutines.CoroutineScope

/**
 * Marks the message id held in [pinnedInfo] (the last seen message) as read and collects the
 * result with [NoOpCollector].
 */
internal class PinnedMessageFetchContinuation(
    private val pinnedInfo: Pair<*, Long?>,
    private val model: GroupChatroomViewModel,
    private val chatroomId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null pinned id returns at once without starting any request.
        val pinnedId = pinnedInfo.second ?: return
        model.chatRepository.markAsRead(chatroomId, pinnedId).collect(NoOpCollector)
    }
}
