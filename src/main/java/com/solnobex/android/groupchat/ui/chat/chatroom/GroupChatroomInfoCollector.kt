/*
 * Applies each successful chatroom-info result. It posts the info to chatroomInfo, stores it in
 * the shared latestInfo reference, and seeds lastReadMessageId from it only while that reference
 * is still null.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class GroupChatroomInfoCollector(
    private val viewModel: GroupChatroomViewModel,
    private val latestInfo: AtomicReference<ChatroomInfo?>,
    private val lastReadMessageId: AtomicReference<Long?>
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            val liveData = viewModel.chatroomInfo
            liveData.postValue(value.data as ChatroomInfo?)
            latestInfo.set(value.data as ChatroomInfo?)
            // Later results never overwrite a non-null last-read id; a null info or id leaves it
            // null, so the next success tries again.
            if (lastReadMessageId.get() == null) {
                val data = value.data as ChatroomInfo?
                lastReadMessageId.set(data?.lastReadMessageId)
            }
        }
    }
}
