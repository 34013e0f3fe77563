/*
 * Handles the result of loading newer messages, or the first page when no earlier dialogues are
 * given. Mapped messages are appended to the shared list and pagination is updated. For every
 * emitted result the whole list is posted as a Success tagged INIT or LOAD_FORWARD, so a failed
 * query still refreshes observers with the messages already held.
 */
package com.solnobex.android.groupchat.ui.customerchat

import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.utils.DialogueListHelper
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage as CustomerChatroomMessage
import kotlinx.coroutines.flow.FlowCollector
import com.solnobex.android.groupchat.data.models.chat.LoadType

internal class ForwardMessagesCollector(
    private val model: ChatroomViewModel,
    private val list: MutableList<ChatroomMessage>,
    private val previousDialogues: List<ChatroomMessage>?
) : FlowCollector<NetworkResult<CustomerChatroomMessage>> {
    override suspend fun emit(value: NetworkResult<CustomerChatroomMessage>) {
        handleForwardResult(value)
    }

    suspend fun handleForwardResult(value: NetworkResult<CustomerChatroomMessage>) {
        // The forward-loading flag is cleared by errors too, not only by a Success.
        if (value !is NetworkResult.Loading) model.isLoadingForward.set(false)
        val loadDirection: LoadType

        val data = (value as? NetworkResult.Success)?.data

        if (data != null) {
            list.addAll(ChatroomMessageMapper.map(data))
            // A null previousDialogues means a first load, tagged INIT, where pagination is forced
            // to false. Otherwise the page is tagged LOAD_FORWARD and pagination is derived from
            // it.
            if (previousDialogues == null) {
                model.apply {
                    updateDialogues(DialogueListHelper.process(data.dialogueList))
                    setPagination(false)
                    loadDirection = LoadType.INIT
                }
            } else {
                model.setPagination(DialogueListHelper.process(data.dialogueList))
                loadDirection = LoadType.LOAD_FORWARD
            }
        } else {
            //Keep result as Success even if this query failed
            loadDirection = if (previousDialogues == null) {
                LoadType.INIT
            } else {
                LoadType.LOAD_FORWARD
            }
        }

        // The posted list goes through filterDuplicatingItem, while updateMessages gets the list
        // as accumulated.
        model.updateMessages(list)
        model.messagesResult.postValue(
            Pair(
                loadDirection,
                NetworkResult.Success(model.filterDuplicatingItem(list))
            )
        )
    }
}
