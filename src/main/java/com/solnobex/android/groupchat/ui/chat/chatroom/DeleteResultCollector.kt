/*
 * Passes each delete-message result, in any state, unchanged to the view model's delete LiveData.
 * It uses postValue, so collection may run off the main thread, and posts that arrive faster than
 * delivery can collapse into the last one.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomDeleteMessage
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteResultCollector(
    private val viewModel: ChatroomViewModel
) : FlowCollector<NetworkResult<ChatroomDeleteMessage>> {
    override suspend fun emit(result: NetworkResult<ChatroomDeleteMessage>) {
        viewModel.deleteResultLiveData.postValue(result)
    }
}
