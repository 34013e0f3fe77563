package com.solnobex.android.groupchat.ui.chat.chatroomlist

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards only ContentState values to the downstream collector.
 */
class SuccessFilterCollector(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        if (value is ChatroomListViewModel.ListState.ContentState) {
            downstream.emit(value)
        }
    }
}
