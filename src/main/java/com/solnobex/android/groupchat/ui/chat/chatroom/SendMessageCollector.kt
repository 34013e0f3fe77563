/*
 * Turns send results into inputClearEvent posts, tagging a successful send with the message type
 * captured at construction.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomSendMessage
import kotlinx.coroutines.flow.FlowCollector
import com.solnobex.android.groupchat.data.models.chat.MessageType

/** Collector for message send operation results */
internal class SendMessageCollector(
    private val type: MessageType,
    private val model: GroupChatroomViewModel
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onSendResult(value)

    /** Handle final send result and feed back into ViewModel */
    suspend fun onSendResult(result: NetworkResult<*>) {
        if (result is NetworkResult.Success)
            // Only the messageId survives from the server payload; a null payload yields a null
            // id, while a payload that is not a ChatroomSendMessage throws a ClassCastException.
            model.inputClearEvent.postValue(
                NetworkResult.Success(
                    ChatroomSendMessage(
                        (result.data as ChatroomSendMessage?)?.messageId, type
                    )
                )
            )
        else model.inputClearEvent.postValue(result)
    }
}
