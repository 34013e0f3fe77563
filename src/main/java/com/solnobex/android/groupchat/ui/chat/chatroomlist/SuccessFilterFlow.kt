package com.solnobex.android.groupchat.ui.chat.chatroomlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes on only ChatroomListViewModel.ListState.ContentState values
 * of the upstream Flow.
 */
class SuccessFilterFlow(
    private val upstream: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(downstream: FlowCollector<Any>) {
        val successCollector = SuccessFilterCollector(downstream)
        upstream.collect(successCollector)
    }
}
