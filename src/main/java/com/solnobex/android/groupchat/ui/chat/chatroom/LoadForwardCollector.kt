/*
 * Handles a message load. A null cursor means the first load; otherwise it is a forward load of
 * newer messages. It appends mapped messages, updates the paging flags and requestInFlight, and
 * posts a deduplicated list tagged with a load type.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage
import com.solnobex.android.groupchat.utils.hasEnoughItems
import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.data.models.chat.LoadType

internal class LoadForwardCollector(
    private val model: CustomerChatroomViewModel,
    private val messages: MutableList<com.solnobex.android.groupchat.data.models.chat.ChatroomMessage>,
    private val cursor: List<*>?
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        // requestInFlight stays set while Loading and is cleared by any final result.
        if (value !is NetworkResult.Loading) model.requestInFlight.set(false)
        var code = LoadType.LOAD_FORWARD
        if (value is NetworkResult.Success<*> && value.data != null) {
            messages.addAll(ChatroomMessageMapper.toChatroomMessages(value.data as ChatroomMessage))
            // On a first load the page decides hasOlder, hasMore is forced false, and the result
            // is tagged INIT instead of LOAD_FORWARD.
            if (cursor == null) {
                model.hasOlder = hasEnoughItems((value.data as ChatroomMessage).dialogueList)
                model.hasMore = false
                code = LoadType.INIT
            } else {
                model.hasMore = hasEnoughItems((value.data as ChatroomMessage).dialogueList)
            }
        } else if (cursor == null) {
            code = LoadType.INIT
        }
        // updateMessage receives the raw list, while observers get the result of
        // filterDuplicatingItem; this runs for Loading emissions as well.
        model.updateMessage(messages)
        model._messageListLiveData.postValue(
            Pair (
                code, NetworkResult.Success(model.filterDuplicatingItem(messages))
            )
        )
    }

}
