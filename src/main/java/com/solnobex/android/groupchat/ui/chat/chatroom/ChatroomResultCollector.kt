package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult

internal class ChatroomResultCollector(
    private val model: CustomerChatroomViewModel
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<Any>> {

    /**
     * Every emission, Loading included, is posted as is; postValue lets this run off the main
     * thread.
     */
    override suspend fun emit(value: NetworkResult<Any>) {
        model._warningLiveData.postValue(value)
    }
}
