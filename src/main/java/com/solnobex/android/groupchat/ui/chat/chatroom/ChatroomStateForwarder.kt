/*
 * Passes each chat-status NetworkResult, Loading and Error included, to the view model's
 * _chatroomStatusLiveData with postValue.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult

internal class ChatroomStateForwarder(
    private val model: CustomerChatroomViewModel
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        model._chatroomStatusLiveData.postValue(value)
    }
}
