/*
 * Bridges a flow of chatroom results into the view model: passing an instance to `collect`
 * forwards every emitted result unchanged.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collects `NetworkResult<Unit>` and posts it to `chatroomLiveData`. */
internal class ChatroomResultPoster(private val viewModel: ChatroomViewModel) :
    FlowCollector<NetworkResult<Unit>> {

    override suspend fun emit(value: NetworkResult<Unit>) {
        // `postValue` lets `emit` run from a coroutine off the main thread.
        viewModel.chatroomLiveData.postValue(value)
    }
}
