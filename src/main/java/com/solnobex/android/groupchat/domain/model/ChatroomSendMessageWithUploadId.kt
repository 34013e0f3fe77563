/*
 * Pairs an upload id with the outcome of sending its message: a message id and type, or an error
 * response.
 */
package com.solnobex.android.groupchat.domain.model

import com.solnobex.android.groupchat.data.models.ErrorResponse
import com.solnobex.android.groupchat.data.models.chat.MessageType

data class ChatroomSendMessageWithUploadId(
    val uploadId: String,
    val messageId: Long?,
    val sendMessageType: MessageType?,
    val error: ErrorResponse? = null,
) {
    /**
     * Only error decides the outcome, so isSuccess is always the exact opposite of isError.
     */
    val isError: Boolean
        get() = error != null

    val isSuccess: Boolean
        get() = error == null
}
