/*
 * Relays each NetworkResult from a flow, unchanged and including Loading and Error, into the view
 * model's chatroomUpdateLiveData.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult

internal class ChatroomEventForwarder(
    private val model: CustomerChatroomViewModel
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        // postValue can be called off the main thread; if several values are posted before it
        // runs, observers see only the latest.
        model.chatroomUpdateLiveData.postValue(value)
    }
}
