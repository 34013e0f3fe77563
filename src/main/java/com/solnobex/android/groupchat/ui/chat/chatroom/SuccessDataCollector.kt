/*
 * Posts the chatroom info from each successful result to chatroomInfo; loading and error results
 * are ignored.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessDataCollector(
    private val viewModel: GroupChatroomViewModel
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            // A success with null data posts null, clearing the observed info.
            viewModel.chatroomInfo.postValue(value.data as ChatroomInfo?)
        }
    }
}
