/*
 * Suspend function that collects the repository's chat-status flow into a ChatroomStateForwarder,
 * suspending until that flow completes.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import kotlinx.coroutines.CoroutineScope

internal class ChatroomStateCollector(
    private val model: CustomerChatroomViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.customerChatRepository.fetchChatStatus().collect(ChatroomStateForwarder(model))
    }
}
