/*
 * Skips every existence result without acting on it; collecting through it only drives the flow to
 * completion.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpSkipCollector : FlowCollector<NetworkResult<out JsonElement>> {
    override suspend fun emit(value: NetworkResult<out JsonElement>) {
    }
}
