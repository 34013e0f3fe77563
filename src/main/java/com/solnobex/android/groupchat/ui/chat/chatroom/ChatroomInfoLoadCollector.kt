/*
 * Handles chatroom-info load results and ignores everything except success. A success is posted to
 * the view model's chatroomInfo LiveData and also stored in a shared reference. The last-read
 * message id is seeded only while its reference is still null.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class ChatroomInfoLoadCollector(
    private val viewModel: ChatroomViewModel,
    private val chatroomInfoRef: AtomicReference<ChatroomInfo?>,
    private val lastReadRef: AtomicReference<Long?>
) : FlowCollector<NetworkResult<ChatroomInfo>> {
    override suspend fun emit(result: NetworkResult<ChatroomInfo>) {
        if (result is NetworkResult.Success) {
            viewModel.chatroomInfo.postValue(result.data)
            // postValue delivers later on the main thread, but the reference holds the new info as
            // soon as this line runs.
            chatroomInfoRef.set(result.data)
            // The first success sets the last-read id and later successes keep it. A null
            // lastReadMessageId leaves the reference null, so a later success can still fill it.
            if (lastReadRef.get() == null) {
                lastReadRef.set(result.data?.lastReadMessageId)
            }
        }
    }
}
