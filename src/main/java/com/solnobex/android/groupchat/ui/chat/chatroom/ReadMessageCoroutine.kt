/*
 * A suspend block that marks one chatroom message as read by collecting the repository's
 * readMessage flow. Messages whose sender id equals the current user's own id are skipped before
 * any request.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import groupchat.CustomerChatroomType
import kotlinx.coroutines.CoroutineScope

internal class ReadMessageCoroutine(
    private val senderIdAndMessageId: Pair<String?, Long?>,
    private val viewModel: ChatroomViewModel,
    private val chatroomId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // read message from other users
        if (senderIdAndMessageId.first == CustomerChatroomType.instance.current().ownUserId()) return
        // A null message id also ends the block without calling the repository.
        val messageId = senderIdAndMessageId.second ?: return

        // The repository is taken from the view model, so this block holds no repository of its
        // own.
        val chatRepository = viewModel.chatRepository
        val flow = chatRepository.readMessage(
            chatroomId = chatroomId,
            messageId = messageId
        )
        flow.collect(IgnoreResultCollector)
    }
}
