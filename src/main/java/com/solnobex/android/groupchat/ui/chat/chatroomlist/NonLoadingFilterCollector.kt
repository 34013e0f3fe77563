package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards every value except Loading results
 * to the downstream collector.
 */
class NonLoadingFilterCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value !is NetworkResult.Loading) {
            downstream.emit(value)
        }
    }
}
