package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that discards every result, for calls whose response has no effect here.
 */
object IgnoreResultCollector : FlowCollector<NetworkResult<JsonElement>> {
    override suspend fun emit(value: NetworkResult<JsonElement>) {
        // left blank intentionally - we don't use network result for this object
    }
}
