/*
 * Receives each forwarding result emitted by a flow and posts it unchanged to the view model's
 * _forwardResult, where observers of that value pick it up.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardResultCollector(
    private val viewModel: ChatroomViewModel
) : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(value: NetworkResult<Unit>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<Unit>) {
        viewModel._forwardResult.postValue(result)
    }
}
