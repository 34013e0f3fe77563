/*
 * Handles a page of older messages. When a result is finished it clears the loading flag, a
 * Success appends the mapped messages to the shared list, and each emitted result, whatever its
 * state, then posts the whole list as a LOAD_BACKWARD Success.
 */
package com.solnobex.android.groupchat.ui.customerchat

import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.utils.DialogueListHelper
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage as CustomerChatroomMessage
import kotlinx.coroutines.flow.FlowCollector
import com.solnobex.android.groupchat.data.models.chat.LoadType

internal class MessagesLoadCollector(
    private val model: ChatroomViewModel,
    private val list: ArrayList<ChatroomMessage>
) : FlowCollector<NetworkResult<CustomerChatroomMessage>> {
    override suspend fun emit(value: NetworkResult<CustomerChatroomMessage>) {
        handleMessagesResult(value)
    }

    suspend fun handleMessagesResult(value: NetworkResult<CustomerChatroomMessage>) {
        // Errors clear the flag too, not only a Success.
        if (value !is NetworkResult.Loading) model.loadingFlag.set(false)
        if (value is NetworkResult.Success) {
            val data = value.data
            if (data != null) {
                list.addAll(ChatroomMessageMapper.map(data))
                model.apply { updateDialogues(DialogueListHelper.process(data.dialogueList)) }
            }
        }
        // This runs for every result, Loading included, so observers receive the unchanged list
        // tagged LOAD_BACKWARD while a request is still pending.
        model.messagesResult.postValue(Pair(LoadType.LOAD_BACKWARD, NetworkResult.Success(list)))
    }
}
