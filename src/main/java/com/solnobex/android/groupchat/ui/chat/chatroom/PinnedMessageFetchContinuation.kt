package com.solnobex.android.groupchat.ui.chat.chatroom

import kotlinx.coroutines.CoroutineScope

/**
 * Requests the pin status for the pinned message id held in [pinnedInfo] and collects it with [NoOpCollector].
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
