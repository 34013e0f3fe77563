/*
 * Builds the initial message list: each Success page is prepended to the shared list, and when
 * loading ends the anchor is located to set pageIndex or insert a marker before the deduplicated
 * list is posted as an INIT load.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.utils.hasEnoughItems
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import com.solnobex.android.groupchat.data.models.chat.LoadType

/** Collector for initial message list loading results */
internal class MessageListCollector(
    private val list: ArrayList<ChatroomMessage>,
    private val targetId: Long?,
    private val model: GroupChatroomViewModel,
    private val anchorRef: AtomicReference<Long?>
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onMessagesLoaded(value)

    suspend fun onMessagesLoaded(result: NetworkResult<*>) {
        if (result is NetworkResult.Success) {
            @Suppress("UNCHECKED_CAST")
            val page = result.data as List<ChatroomMessage>?
            page?.let {
                model.hasOlder = hasEnoughItems(page)
                list.addAll(0, it)
            }
        }

        // An Error also reaches this block, so the current list is still posted as a Success and
        // the in-flight flag is cleared.
        if (result !is NetworkResult.Loading) {
            // Locate anchor in list for index calculations
            if (list.isNotEmpty()) {
                val index = list.indexOfFirst { it.id == anchorRef.get() }
                if (index != -1) {
                    if (targetId != null) model.pageIndex = index
                    else model.chatroomInfo.value?.lastReadMessageId?.let {
                        // Insert a marker item (type 3) right after the anchor when a last read message exists
                        if (list.size > 1 && index != list.size - 1) {
                            list.add(index + 1, ChatroomMessage(3))
                            model.cursor = index + 1
                        }
                    }
                }
            }
            model.loadingLiveData.postValue(
                Pair(LoadType.INIT, NetworkResult.Success(model.filterDuplicatingItem(list)))
            )
            model.requestInFlight.set(false)
        }
    }
}
