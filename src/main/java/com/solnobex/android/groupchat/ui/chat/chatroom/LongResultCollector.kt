package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Relays a block-user outcome, replacing a success payload with the blocked user's id.
 */
internal class LongResultCollector(
    private val viewModel: GroupChatroomViewModel,
    private val targetUserId: Long,
    private val chatroomId: Long
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            viewModel.blockUserEvent.postValue(NetworkResult.Success(targetUserId))
        } else {
            viewModel.blockUserEvent.postValue(value)
        }
        // Runs after every emission, Loading included, so chatroom info may be refetched more than
        // once per request.
        viewModel.fetchChatroomInfo(chatroomId)
    }
}
