package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/** Collector that discards any emitted results */
internal object NoOpCollector : FlowCollector<NetworkResult<Pair<Long, Long?>?>> {
    /**
     * Results are collected only to drive the upstream flow; nothing is posted.
     */
    override suspend fun emit(value: NetworkResult<Pair<Long, Long?>?>) = ignoreResult(value)

    @Suppress("UNUSED_PARAMETER")
    suspend fun ignoreResult(ignored: NetworkResult<Pair<Long, Long?>?>) = Unit
}
