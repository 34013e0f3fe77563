package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Relays a block-user outcome, swapping any success payload for the blocked user's id so observers
 * get the id rather than the server's response.
 */
internal class StringResultCollector(
    private val viewModel: GroupChatroomViewModel,
    private val text: String
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            viewModel.blockUserEvent.postValue(NetworkResult.Success(text))
        } else {
            viewModel.blockUserEvent.postValue(value)
        }
    }
}
