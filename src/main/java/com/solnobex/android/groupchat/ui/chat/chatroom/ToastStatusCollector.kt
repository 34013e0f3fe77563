/*
 * Forwards every result, including Loading, unchanged to toastLiveData; no filtering happens here,
 * so observers must decide which states to show.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector that posts every status result */
internal class ToastStatusCollector(private val model: GroupChatroomViewModel) :
    FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = postResult(value)

    suspend fun postResult(result: NetworkResult<*>) {
        model.toastLiveData.postValue(result)
    }
}
