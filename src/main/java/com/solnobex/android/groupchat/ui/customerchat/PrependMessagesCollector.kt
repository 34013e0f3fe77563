/*
 * On a Success with data, puts the mapped page at the front of the shared message list and passes
 * the processed dialogues to the view model. When the list already has messages and a chatroom
 * time is set, a separator is inserted first, so the order ends up as new page, then separator,
 * then older content.
 */
package com.solnobex.android.groupchat.ui.customerchat

import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.utils.DialogueListHelper
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage as CustomerChatroomMessage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class PrependMessagesCollector(
    private val model: ChatroomViewModel,
    private val list: MutableList<ChatroomMessage>,
    private val chatroomTime: AtomicReference<Long?>
) : FlowCollector<NetworkResult<CustomerChatroomMessage>> {
    override suspend fun emit(value: NetworkResult<CustomerChatroomMessage>) {
        handlePrependMessages(value)
    }

    suspend fun handlePrependMessages(value: NetworkResult<CustomerChatroomMessage>) {
        if (value is NetworkResult.Success) {
            val data = value.data
            if (data != null) {
                val dialogueList = data.dialogueList
                model.updateDialogues(DialogueListHelper.process(dialogueList))

                if (list.isNotEmpty() && chatroomTime.get() != null) {
                    // type-3 item separating the prepended page from the messages already loaded
                    list.add(0, ChatroomMessage(3))
                    model.apply {
                        // This is set only when the separator is added. For example, a page of 20
                        // dialogues stores 20, and a null list stores null.
                        retryEnabled = dialogueList?.size
                    }
                }
                list.addAll(0, ChatroomMessageMapper.map(data))
            }
        }
    }
}
