/*
 * Discards every existence result it receives: success, error and loading alike are ignored, with
 * no side effects.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpDiscardCollector : FlowCollector<NetworkResult<out JsonElement>> {
    override suspend fun emit(value: NetworkResult<out JsonElement>) {}
}
