/*
 * Posts every collected NetworkResult unchanged, Loading included, to the view model's
 * _reportChatroomLiveData via postValue, so collection may run off the main thread.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class PrimaryResultForwarder(
    private val model: CustomerChatroomViewModel
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        forwardResult(value)
    }

    private fun forwardResult(result: NetworkResult<*>) {
        model._reportChatroomLiveData.postValue(result)
    }
}
