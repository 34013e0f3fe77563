/*
 * Forwards each send-message result from a collected flow to the view model unchanged, so
 * observers of `sendMessageResult` see every send outcome.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomSendMessage
import kotlinx.coroutines.flow.FlowCollector

/** Collects `NetworkResult<ChatroomSendMessage>` and posts it to `sendMessageResult`. */
internal class SendMessageResultPoster(private val viewModel: ChatroomViewModel) :
    FlowCollector<NetworkResult<ChatroomSendMessage>> {

    override suspend fun emit(value: NetworkResult<ChatroomSendMessage>) {
        // Posting instead of setting allows collection off the main thread; results posted in
        // quick succession may reach observers only as the latest one.
        viewModel.sendMessageResult.postValue(value)
    }
}
