package com.solnobex.android.groupchat.ui.chat.chatroomlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

/**
 * Coroutine that observes unread list state changes and view model emissions.
 *
 * This class encapsulates the coroutine chain for unread chatroom list updates:
 * 1. Filter for content states only
 * 2. Switch to the HSS view model's flow on each state
 * 3. Remove duplicate emissions
 * 4. Filter out loading results
 * 5. Collect results
 */
class UnreadListObserverCoroutine(
    private val fragment: UnreadChatroomListFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val contentStates = SuccessFilterFlow(fragment.unreadChatroomListViewModel.scope)
        val results = contentStates
            .transformLatest<Any, Any?> { listState: Any ->
                ModelFlowTransform(fragment).invoke(this, listState)
            }
            .distinctUntilChanged()
        NonLoadingFilterFlow(results)
            .collect(ChatroomListResultCollector(fragment))
    }
}
