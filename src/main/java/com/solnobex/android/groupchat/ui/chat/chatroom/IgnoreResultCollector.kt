/*
 * Flow collector that accepts each NetworkResult and discards it, so a flow can be run only for
 * its side effects.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object IgnoreResultCollector : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        ignoreResult(value)
    }

    private fun ignoreResult(result: NetworkResult<*>) = Unit
}
