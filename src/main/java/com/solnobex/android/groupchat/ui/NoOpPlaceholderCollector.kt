/*
 * Takes each existence result and ignores it, for collecting a flow whose emissions need no
 * reaction at all.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpPlaceholderCollector : FlowCollector<NetworkResult<out JsonElement>> {
    override suspend fun emit(value: NetworkResult<out JsonElement>) {
    }
}
