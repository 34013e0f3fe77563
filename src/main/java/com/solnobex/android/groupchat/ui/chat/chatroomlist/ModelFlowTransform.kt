package com.solnobex.android.groupchat.ui.chat.chatroomlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Transform function that switches each unread list state to the HSS view model's flow.
 *
 * Without a view model or its flow, a single null value is emitted instead.
 */
class ModelFlowTransform(
    private val fragment: UnreadChatroomListFragment
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, listState: Any) {
        val modelFlow: Flow<Any?> = fragment.hssChatroomListViewModel?.state
            ?: flowOf(null)
        collector.emitAll(modelFlow)
    }
}
