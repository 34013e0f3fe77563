/*
 * Each time the merge view model's scope flow emits a content state, this loader re-reads the HSS
 * chatroom result and pushes Success data into the merge list. transformLatest cancels the
 * previous inner collection on each new content state, so only the newest HSS state is followed.
 * Repeated results and Loading results are dropped before the progress bar is hidden.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class ChatroomListLoader(private val f: MergeChatroomListFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = f.mergeChatroomListViewModel
        vm.scope
            .filterIsInstance<ChatroomListViewModel.ListState.ContentState>()
            // Every content state switches over to the latest HSS chatroom result
            .transformLatest { _ ->
                emitAll(f.hssChatroomListViewModel?.state ?: flowOf(null))
            }
            .distinctUntilChanged()
            .filter { it !is NetworkResult.Loading }
            .collect { result ->
                f.binding.progressBar.hide()
                // A null result (no HSS view model) or a non-Success result only hides the
                // progress bar. Only Success data reaches updateChats, as a mutable copy together
                // with the adapter's current items.
                val chatrooms = (result as? NetworkResult.Success<*>)?.data as List<ChatroomList>?
                chatrooms?.let { f.mergeChatroomListViewModel.updateChats(it.toMutableList(), f.chatroomListAdapter.items) }
            }
    }
}
