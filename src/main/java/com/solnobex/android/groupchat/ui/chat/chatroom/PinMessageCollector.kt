/*
 * Routes pin operation results to pinMessageEvent, pairing a Success payload with the pinned
 * message's id.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.PinMessageModel
import kotlinx.coroutines.flow.FlowCollector

/** Collector for pin operation results */
internal class PinMessageCollector(
    private val model: GroupChatroomViewModel, private val pinModel: PinMessageModel, private val chatroomId: Long
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onPinResult(value)

    suspend fun onPinResult(result: NetworkResult<*>) {
        if (result is NetworkResult.Success) {
            model.pinMessageEvent
                .postValue(NetworkResult.Success(Pair(pinModel.messageId, result.data)))
            // Refreshes chatroom info only after a successful pin and after the event is posted;
            // failures trigger no reload.
            model.fetchChatroomInfo(chatroomId)
        } else if (result is NetworkResult.Error) model.pinMessageEvent.postValue(result)
        else if (result is NetworkResult.Loading) model.pinMessageEvent.postValue(result)
    }
}
