/*
 * A suspend function object that reports a dialogue as read in the given chatroom and discards the
 * repository's result.
 */
package com.solnobex.android.groupchat.ui.customerchat

import chatroom.CustomerChatroomType
import kotlinx.coroutines.CoroutineScope

internal class ReadChatroomMessageLoader(
    private val messageInfo: Pair<String, Long?>,
    private val model: ChatroomViewModel,
    private val chatroomId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Chatrooms whose type code equals the default type's code are skipped, and a null
        // dialogue id also skips the call.
        if (messageInfo.first == CustomerChatroomType.defaultType().code) return
        messageInfo.second?.let { dialogueId ->
            model.chatRepository.readChatroomMessage(chatroomId, dialogueId).collect(
                NoOpResultCollector
            )
        }
    }
}
