/*
 * Discards every emitted result, so collecting a flow with it runs the flow without reacting.
 */
package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpGroupCollector : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) = Unit
}
