package com.solnobex.android.groupchat.ui.chat.chatroomlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that filters out Loading results of the upstream Flow.
 */
class NonLoadingFilterFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(downstream: FlowCollector<Any?>) {
        upstream.collect(
            NonLoadingFilterCollector(downstream)
        )
    }
}
