/*
 * Relays each emitted result to the view model's messageListLiveData, running the optional
 * callback first for any result that is not Loading.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector that runs the callback once loading ends and posts the result */
internal class CallbackResultCollector(
    private val callback: (() -> Unit)?,
    private val model: GroupChatroomViewModel,
    private val messageId: Long?
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = onCallbackResult(value)

    suspend fun onCallbackResult(result: NetworkResult<*>) {
        if (result !is NetworkResult.Loading) callback?.invoke()
        // The response payload is dropped on Success; observers receive only the messageId given
        // at construction, which may be null.
        if (result is NetworkResult.Success) model.messageListLiveData
            .postValue(NetworkResult.Success(messageId))
        else model.messageListLiveData.postValue(result)
    }
}
