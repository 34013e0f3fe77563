package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each admin-list result through to inviteEvent without change.
 */
internal class GroupChatroomResultCollector(
    private val viewModel: GroupChatroomViewModel
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        // Loading and Error are forwarded too, so observers must handle every state.
        viewModel.inviteEvent.postValue(value)
    }
}
