/*
 * Consumes a flow only to run it to completion, discarding every result, errors included, so
 * nothing is posted anywhere.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector that discards any emitted results */
internal object NoOpCollector : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = ignoreResult(value)

    @Suppress("UNUSED_PARAMETER")
    suspend fun ignoreResult(ignored: NetworkResult<*>) = Unit
}
