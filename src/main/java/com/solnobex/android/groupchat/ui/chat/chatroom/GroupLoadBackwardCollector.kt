/*
 * Handles results of loading older messages. Any non-loading result clears the retrying flag, a
 * success replaces the view model's messages, and every result is posted to loadingLiveData tagged
 * LOAD_BACKWARD.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import kotlinx.coroutines.flow.FlowCollector

internal class GroupLoadBackwardCollector(
    private val viewModel: GroupChatroomViewModel
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value !is NetworkResult.Loading) {
            viewModel.retrying.set(false)
        }
        if (value is NetworkResult.Success) {
            // A success with null data becomes an empty list, so setMessages is still called.
            viewModel.setMessages((value.data as List<ChatroomMessage>?).orEmpty().toMutableList())
        }
        viewModel.loadingLiveData.postValue(Pair(LoadType.LOAD_BACKWARD, value))
    }
}
