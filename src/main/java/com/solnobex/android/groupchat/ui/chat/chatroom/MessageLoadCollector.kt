/*
 * Collects one page of a message-load loop whose state lives in shared references. Each successful
 * page goes to setPageMessages and is appended to messages, with lastCreateTime set from its first
 * item. An error clears shouldContinue only when stopOnError is set.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class MessageLoadCollector(
    private val stopOnError: Boolean,
    private val shouldContinue: AtomicReference<Boolean?>,
    private val viewModel: GroupChatroomViewModel,
    private val messages: ArrayList<ChatroomMessage>,
    private val lastCreateTime: AtomicReference<Long?>
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            val data = value.data as List<ChatroomMessage>?
            if (data != null) {
                viewModel.setPageMessages(data.toMutableList())
                // An empty page still reaches setPageMessages but leaves messages and
                // lastCreateTime as they were.
                if (data.isNotEmpty()) {
                    messages.addAll(data)
                    lastCreateTime.set(data[0].createTime)
                }
            }
        } else if (value is NetworkResult.Error && stopOnError) {
            shouldContinue.set(false)
        }
    }
}
