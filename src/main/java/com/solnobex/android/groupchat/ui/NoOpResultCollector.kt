package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult

import kotlinx.coroutines.flow.FlowCollector

internal object NoOpResultCollector : FlowCollector<NetworkResult<JsonElement?>> {
    override suspend fun emit(value: NetworkResult<JsonElement?>) {}
}
