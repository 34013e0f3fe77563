package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Relays a pin request's outcome, swapping any success payload for the message text so observers
 * get the text rather than the server's response.
 */
internal class StringResultCollector(
    private val viewModel: GroupChatroomViewModel,
    private val text: String
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            viewModel.pinMessageEvent.postValue(NetworkResult.Success(text))
        } else {
            viewModel.pinMessageEvent.postValue(value)
        }
    }
}
