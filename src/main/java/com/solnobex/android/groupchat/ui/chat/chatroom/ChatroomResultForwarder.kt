/*
 * Forwards each NetworkResult from a flow, Loading and Error included, to the view model's
 * _warningContent through postValue.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult

internal class ChatroomResultForwarder(
    private val model: CustomerChatroomViewModel
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        model._warningContent.postValue(value)
    }
}
