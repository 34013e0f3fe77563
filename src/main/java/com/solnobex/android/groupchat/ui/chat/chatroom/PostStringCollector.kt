/*
 * Reports the outcome of posting a text to the view model's _postStringResult.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class PostStringCollector(
    private val viewModel: ChatroomViewModel,
    private val text: String
) : FlowCollector<NetworkResult<String>> {
    override suspend fun emit(value: NetworkResult<String>) = handleResult(value)

    private suspend fun handleResult(result: NetworkResult<String>) {
        // On success the payload returned by the flow is dropped and replaced by the text given at
        // construction; any other result is posted unchanged.
        if (result is NetworkResult.Success) {
            viewModel._postStringResult.postValue(NetworkResult.Success(text))
        } else {
            viewModel._postStringResult.postValue(result)
        }
    }
}
