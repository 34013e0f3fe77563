/*
 * A collector that consumes results without acting on them, so a flow can be run only for the
 * effect of its request.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpResultCollector : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(value: NetworkResult<Unit>) {
        discardResult(value)
    }

    suspend fun discardResult(value: NetworkResult<Unit>) {
    }
}
