/*
 * Fetches one page through fetchBackward, starting from the timestamp of the last item in chats,
 * and appends it to chats. Both the read and the append of chats happen under the owner's mutex,
 * while the fetch runs between them without the lock. A null page or any thrown exception sets
 * forwardLoading instead.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class LoadNextPageCoroutine(
    private val mutexOwner: ChatroomListViewModel,
    private val pageSize: Int,
    private val chats: MutableList<ChatroomList?>,
    private val initialTimestamp: Long,
    private val viewModel: ChatroomListViewModel,
    viewModelAlias: ChatroomListViewModel,
    viewModelDuplicate: ChatroomListViewModel,
    private val guard: AtomicReference<Boolean?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Used only when chats is empty or its last (oldest) item has no lastMessageCreateTime.
            var backwardTimestamp = initialTimestamp
            mutexOwner.mutex.withLock {
                chats.lastOrNull()?.lastMessageCreateTime?.let { backwardTimestamp = it }
            }
            // The fetch runs outside the lock.
            val freshData = viewModel.fetchBackward(backwardTimestamp)

            if (freshData == null) {
                viewModel.forwardLoading = true
                return
            }

            // A short page, such as 7 items with a pageSize of 20, sets hasNetworkData.
            if (freshData.size < pageSize) viewModel.hasNetworkData = true
            guard.set(true)
            mutexOwner.mutex.withLock {
                chats.addAll(freshData)
            }

        } catch (e: Exception) {
            // Coroutine cancellation is also an Exception, so it lands here too.
            viewModel.forwardLoading = true
        }
    }

}
