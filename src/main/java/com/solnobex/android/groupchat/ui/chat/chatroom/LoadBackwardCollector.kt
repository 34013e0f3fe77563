/*
 * Handles results of loading older messages. It appends mapped messages to a shared list, updates
 * hasOlder and the retrying flag, and publishes the whole list tagged LOAD_BACKWARD.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage
import com.solnobex.android.groupchat.utils.hasEnoughItems
import app.chat.mapper.ChatroomMessageMapper
import com.solnobex.android.groupchat.data.models.chat.LoadType

internal class LoadBackwardCollector(
    private val model: CustomerChatroomViewModel,
    private val list: ArrayList<com.solnobex.android.groupchat.data.models.chat.ChatroomMessage>
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        // Any result other than Loading, Error included, clears retrying once the request has
        // finished.
        if (value !is NetworkResult.Loading) model.retrying.set(false)
        if (value is NetworkResult.Success<*> && value.data != null) {
            list.addAll(ChatroomMessageMapper.toChatroomMessages(value.data as ChatroomMessage))
            // hasOlder is decided from the size of this page's dialogueList, not from the whole
            // list.
            model.hasOlder = hasEnoughItems((value.data as ChatroomMessage).dialogueList)
        }
        // Posted for every emission, Loading and Error too, and always wrapped as Success, so a
        // failure still delivers the unchanged list.
        model._messageListLiveData.postValue(
            Pair (
                LoadType.LOAD_BACKWARD, NetworkResult.Success(list)
            )
        )
    }
}
