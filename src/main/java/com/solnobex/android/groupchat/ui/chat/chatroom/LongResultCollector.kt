/*
 * Posts an unpin result to unpinMessageLiveData, then refreshes the chatroom info.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Relays an unpin outcome, replacing a success payload with the unpinned record's id.
 */
internal class LongResultCollector(
    private val viewModel: GroupChatroomViewModel,
    private val targetUserId: Long,
    private val chatroomId: Long
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            // The posted success carries targetUserId, not the response data.
            viewModel.unpinMessageLiveData.postValue(NetworkResult.Success(targetUserId))
        } else {
            viewModel.unpinMessageLiveData.postValue(value)
        }
        // Runs after every result, including loading and error, so the info is fetched once per
        // emitted value.
        viewModel.fetchChatroomInfo(chatroomId)
    }
}
