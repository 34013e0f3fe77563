/*
 * Posts every delete-message result, including loading and error states, to deleteMessageEvent
 * without changing it.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollector(
    private val viewModel: GroupChatroomViewModel
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        viewModel.deleteMessageEvent.postValue(value)
    }
}
