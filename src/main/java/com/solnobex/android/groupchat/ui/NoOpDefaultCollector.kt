/*
 * Accepts every existence result and does nothing with it, so a flow can be collected without
 * handling its emissions.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpDefaultCollector : FlowCollector<NetworkResult<out JsonElement>> {
    override suspend fun emit(value: NetworkResult<out JsonElement>) {
    }
}
