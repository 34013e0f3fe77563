/*
 * Turns each result of a message send into a ChatroomSendMessageWithUploadId and posts it to the
 * view model's _resultEvent. Each event is tagged with the upload's id and with the message type
 * decoded from the request's dialogueType; Loading results post nothing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.MessageType
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomSendMessage
import com.solnobex.android.groupchat.data.models.customerchat.SendMessageModel
import com.solnobex.android.groupchat.data.models.upload.UploadState
import com.solnobex.android.groupchat.domain.model.ChatroomSendMessageWithUploadId
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector

internal class SendResultHandler(
    private val uploadState: UploadState,
    private val sendMessageModel: AtomicReference<SendMessageModel?>,
    private val model: CustomerChatroomViewModel,
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        handleSendResult(value)
    }

    private fun handleSendResult(result: NetworkResult<*>) {
        // Error posts a null message id together with the error; Success takes the message id from
        // data, which must be a ChatroomSendMessage or null, or the cast throws.
        when (result) {
            is NetworkResult.Error -> model._resultEvent.postValue(
                ChatroomSendMessageWithUploadId(
                    uploadId = uploadState.id,
                    messageId = null,
                    sendMessageType = MessageType.fromCode(sendMessageModel.get()?.dialogueType),
                    error = result.error
                )
            )
            // Loading is dropped, so observers get one event for each Error or Success emitted.
            NetworkResult.Loading -> Unit
            is NetworkResult.Success -> model._resultEvent.postValue(
                ChatroomSendMessageWithUploadId(
                    uploadId = uploadState.id,
                    messageId = (result.data as ChatroomSendMessage?)?.dialogueId,
                    sendMessageType = MessageType.fromCode(sendMessageModel.get()?.dialogueType)
                )
            )
        }
    }
}
