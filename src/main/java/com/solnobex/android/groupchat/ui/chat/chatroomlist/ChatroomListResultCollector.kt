package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for chatroom list results.
 *
 * Hides the loading indicator, then passes the unread chats of a successful
 * result to the unread view model.
 */
class ChatroomListResultCollector(
    private val fragment: UnreadChatroomListFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        handleResult(value as NetworkResult<*>?)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun handleResult(result: NetworkResult<*>?) {
        fragment.binding.progressBar.hide()
        ((result as? NetworkResult.Success<*>)?.data as List<ChatroomList>?)?.let { response ->
            val unreadChats = response.filter {
                it.isUnread == true
            }.toList()
            fragment.unreadChatroomListViewModel.updateChats(
                unreadChats, fragment.chatroomListAdapter.items
            )
        }
    }
}
