/*
 * Posts every send-message result, whatever its state, to the view model's sendMessageResult, so
 * observers see loading, success and failure alike.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class SendMessageResultCollector(private val model: ChatroomViewModel) : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(value: NetworkResult<Unit>) {
        postResult(value)
    }

    suspend fun postResult(value: NetworkResult<Unit>) {
        model.sendMessageResult.postValue(value)
    }
}
