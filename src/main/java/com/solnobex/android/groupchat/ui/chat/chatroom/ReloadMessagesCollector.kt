/*
 * Reloads older messages into a shared list and republishes the whole list as an INIT result. A
 * success prepends the page and updates backward paging. Any non-loading result then looks for the
 * message whose id matches lastMessageRef. With an anchor id, the view model scrolls to that
 * message. Without an anchor id, and when the chatroom has a last-read id, a type-3 marker is
 * inserted after the match and its position is recorded. The list is then mapped and posted, and
 * forward loading is cleared.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.utils.hasMorePages
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadMessagesCollector(
    private val messages: ArrayList<ChatroomMessage>,
    private val anchorId: Long?,
    private val viewModel: ChatroomViewModel,
    private val lastMessageRef: AtomicReference<Long?>
) : FlowCollector<NetworkResult<List<ChatroomMessage>>> {
    override suspend fun emit(result: NetworkResult<List<ChatroomMessage>>) {
        if (result is NetworkResult.Success) {
            result.data?.let {
                viewModel.setHasMoreBackward(it.hasMorePages())
                // The page is prepended at index 0, so it comes before the messages already
                // loaded.
                messages.addAll(0, it)
            }
        }
        if (result !is NetworkResult.Loading) {
            val messagesList = messages
            if (messagesList.isNotEmpty()) {
                // indexOfFirst returns -1 when no id matches, and then no scroll or marker
                // happens.
                val position = messagesList.indexOfFirst { it.id == lastMessageRef.get() }
                if (position != -1) {
                    if (anchorId != null) {
                        viewModel.scrollToPosition(position)
                    } else {
                        val lastReadMessageId =
                            viewModel.chatroomInfo.value?.lastReadMessageId
                        if (lastReadMessageId != null) {
                            // No marker is added when the list has one element or the match is the
                            // last message. For example, with size 10, position 4 puts the marker
                            // at 5, while position 9 adds none.
                            if (messages.size > 1 && position != messages.size - 1) {
                                // Insert a type-3 marker message right after the matched message
                                messagesList.add(
                                    position + 1, ChatroomMessage(3)
                                )
                                viewModel.setUnreadMarkerPosition(position + 1)
                            }
                        }
                    }
                }
            }
            // The list is posted even when the request failed, so observers still get the current
            // list as INIT.
            viewModel.messagesLiveData.postValue(
                Pair(
                    LoadType.INIT,
                    NetworkResult.Success(viewModel.mapMessages(messages)),
                )
            )
            viewModel.loadingForward.set(false)
        }
    }
}
