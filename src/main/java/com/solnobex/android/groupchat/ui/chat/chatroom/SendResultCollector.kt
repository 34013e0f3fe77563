/*
 * Reports the outcome of a message send. A success replaces the returned string with the text that
 * was sent, and every other result is posted as it is.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 消息發送結果收集器。
 */
internal class SendResultCollector(
    private val viewModel: ChatroomViewModel,
    private val text: String
) : FlowCollector<NetworkResult<String>> {
    override suspend fun emit(value: NetworkResult<String>) {
        // The string returned by the request is dropped here, and observers see only the original
        // text.
        if (value is NetworkResult.Success) {
            viewModel.sendResultLiveData.postValue(
                NetworkResult.Success(text)
            )
        } else {
            viewModel.sendResultLiveData.postValue(value)
        }
    }
}
