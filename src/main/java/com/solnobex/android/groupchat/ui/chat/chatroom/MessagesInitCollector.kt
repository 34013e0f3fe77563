/*
 * Turns the first message-page result into a messagesLiveData update. The update is labelled INIT
 * when there are no current messages and LOAD_FORWARD otherwise. Any non-loading result ends the
 * view model's loadingForward state. Successful data is mapped by the view model and sets the
 * paging flags: an initial load sets backward paging from the page and turns forward paging off,
 * while a load on top of existing messages changes only forward paging.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.utils.hasMorePages
import kotlinx.coroutines.flow.FlowCollector

internal class MessagesInitCollector(
    private val viewModel: ChatroomViewModel,
    private val currentMessages: List<ChatroomMessage>?
) : FlowCollector<NetworkResult<List<ChatroomMessage>>> {
    override suspend fun emit(result: NetworkResult<List<ChatroomMessage>>) {
        // This also runs for errors and for null-data successes, so a failed request still clears
        // forward loading.
        if (result !is NetworkResult.Loading) {
            viewModel.loadingForward.set(false)
        }
        if (result is NetworkResult.Success && result.data != null) {
            val filtered = result.data.toMutableList()
            // hasMorePages is evaluated on the unmapped copy, not on the mapped list.
            val mapped = viewModel.mapMessages(filtered)
            val success = NetworkResult.Success(mapped)
            if (currentMessages == null) {
                viewModel.setHasMoreBackward(filtered.hasMorePages())
                viewModel.setHasMoreForward(false)
                viewModel.messagesLiveData.postValue(Pair(LoadType.INIT, success))
            } else {
                viewModel.setHasMoreForward(filtered.hasMorePages())
                viewModel.messagesLiveData.postValue(Pair(LoadType.LOAD_FORWARD, success))
            }
        } else {
            // Loading results, errors and successes with null data are posted unchanged under the
            // same load type.
            if (currentMessages == null) {
                viewModel.messagesLiveData.postValue(Pair(LoadType.INIT, result))
            } else {
                viewModel.messagesLiveData.postValue(Pair(LoadType.LOAD_FORWARD, result))
            }
        }
    }
}
