/*
 * Handles results of an initial or a forward message load, choosing which by whether
 * previousMessages was given. Any non-loading result clears requestInFlight. A success with a list
 * stores the raw messages in the view model and posts the list returned by filterDuplicatingItem;
 * every other result is posted unchanged under the same load type.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import kotlinx.coroutines.flow.FlowCollector

internal class InitialLoadCollector(
    private val viewModel: GroupChatroomViewModel,
    private val previousMessages: List<ChatroomMessage?>?
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value !is NetworkResult.Loading) {
            viewModel.requestInFlight.set(false)
        }
        // A success whose data is null yields null here and is posted as-is, like a loading or
        // error result.
        val messages = (value as? NetworkResult.Success<*>)?.data as List<ChatroomMessage>?
        if (messages != null) {
            val rawList = messages.toMutableList()
            // Observers get the filtered list, while setMessages and setPageMessages receive
            // unfiltered copies of rawList.
            val processed = NetworkResult.Success(viewModel.filterDuplicatingItem(rawList))

            // No previous messages means this is the initial page, otherwise a forward page
            if (previousMessages == null) {
                viewModel.setMessages(rawList.toMutableList())
                viewModel.hasMore = false
                viewModel.loadingLiveData.postValue(Pair(LoadType.INIT, processed))
            } else {
                viewModel.setPageMessages(rawList.toMutableList())
                viewModel.loadingLiveData.postValue(Pair(LoadType.LOAD_FORWARD, processed))
            }
        } else if (previousMessages == null) {
            viewModel.loadingLiveData.postValue(Pair(LoadType.INIT, value))
        } else {
            viewModel.loadingLiveData.postValue(Pair(LoadType.LOAD_FORWARD, value))
        }
    }
}
