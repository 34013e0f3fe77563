/*
 * Receives each forwarding result emitted by a flow and posts it unchanged to the view model's
 * _forwardOutcome, where observers of that value pick it up.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardOutcomeCollector(
    private val viewModel: ChatroomViewModel
) : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(value: NetworkResult<Unit>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<Unit>) {
        viewModel._forwardOutcome.postValue(result)
    }
}
