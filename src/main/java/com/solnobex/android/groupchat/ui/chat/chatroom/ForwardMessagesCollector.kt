/*
 * Gathers a forward page of messages into a shared list. A success appends the page, updates the
 * view model's forward-paging flag and moves the cursor. An error clears the shared hasMore flag,
 * but only when retry is enabled. Loading results and successes with null data change nothing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.utils.hasMorePages
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardMessagesCollector(
    private val retryEnabled: Boolean,
    private val hasMore: AtomicReference<Boolean?>,
    private val viewModel: ChatroomViewModel,
    private val messages: ArrayList<ChatroomMessage>,
    private val cursorRef: AtomicReference<Long?>
) : FlowCollector<NetworkResult<List<ChatroomMessage>>> {
    override suspend fun emit(result: NetworkResult<List<ChatroomMessage>>) {
        if (result is NetworkResult.Success) {
            result.data?.let {
                // The flag is set before the emptiness check, so even an empty page updates it.
                viewModel.setHasMoreForward(it.hasMorePages())
                if (it.isNotEmpty()) {
                    messages.addAll(it)
                    // The cursor takes element 0's create time whatever the page's order. For
                    // example, a page [500, 400] sets it to 500.
                    cursorRef.set(it[0].createTime)
                }
            }
        } else if (result is NetworkResult.Error && retryEnabled) {
            hasMore.set(false)
        }
    }
}
