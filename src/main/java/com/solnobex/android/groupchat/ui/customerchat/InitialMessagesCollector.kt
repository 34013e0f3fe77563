/*
 * Handles the first page of messages. A Success with data sets pagination, appends the mapped
 * messages to the shared list and fixes the chatroom time, while an Error only makes sure a
 * chatroom time exists. A Loading result, or a Success without data, leaves everything untouched.
 */
package com.solnobex.android.groupchat.ui.customerchat

import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.DialogueListHelper
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage as CustomerChatroomMessage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class InitialMessagesCollector(
    private val chatroomTime: AtomicReference<Long?>,
    private val model: ChatroomViewModel,
    private val list: MutableList<ChatroomMessage>
) : FlowCollector<NetworkResult<CustomerChatroomMessage>> {
    override suspend fun emit(value: NetworkResult<CustomerChatroomMessage>) {
        handleInitialMessages(value)
    }

    suspend fun handleInitialMessages(value: NetworkResult<CustomerChatroomMessage>) {
        if (value is NetworkResult.Success) {
            val data = value.data
            if (data != null) {
                model.setPagination(DialogueListHelper.process(data.dialogueList))
                if (!data.dialogueList.isNullOrEmpty()) {
                    list.addAll(ChatroomMessageMapper.map(data))
                    // The time comes from list[0], and the list may already hold items, so this is
                    // the list's first element and not necessarily from this page.
                    chatroomTime.set(list[0].createTime)
                }
                // Keeps a time that was set above or earlier, and falls back to the current clock
                // only when none exists, for example after an empty dialogue list.
                chatroomTime.set(chatroomTime.get() ?: Util.currentTimeMillis())
            }
        } else if (value is NetworkResult.Error) {
            chatroomTime.set(chatroomTime.get() ?: Util.currentTimeMillis())
        }
    }
}
