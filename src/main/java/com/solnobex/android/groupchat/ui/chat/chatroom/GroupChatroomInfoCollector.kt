package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes chatroom info and records the latest info in the shared reference.
 */
internal class GroupChatroomInfoCollector(
    private val viewModel: GroupChatroomViewModel,
    private val latestInfo: AtomicReference<ChatroomInfo?>,
    private val lastReadMessageId: AtomicReference<Long?>
) : FlowCollector<NetworkResult<ChatroomInfo>> {

    override suspend fun emit(value: NetworkResult<ChatroomInfo>) {
        if (value is NetworkResult.Success) {
            val liveData = viewModel.chatroomInfo
            liveData.postValue(value.data)
            latestInfo.set(value.data)
            // The first non-null read id is kept; later updates never overwrite it, but a null one
            // leaves the slot open for the next.
            if (lastReadMessageId.get() == null) {
                val data = value.data
                lastReadMessageId.set(data?.lastReadMessageId)
            }
        }
    }
}
