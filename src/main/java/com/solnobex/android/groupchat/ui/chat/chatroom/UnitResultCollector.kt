/*
 * Passes each Unit-typed result, in any state, straight to unitResultLiveData. Every operation
 * collected through this class posts to that same LiveData.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class UnitResultCollector(
    private val viewModel: ChatroomViewModel
) : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(result: NetworkResult<Unit>) {
        viewModel.unitResultLiveData.postValue(result)
    }
}
