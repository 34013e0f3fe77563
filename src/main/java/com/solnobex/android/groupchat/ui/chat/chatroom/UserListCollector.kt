/*
 * Forwards each user-list result, including loading and error states, unchanged to
 * userListLiveData. postValue lets collection run on a background thread, and rapid posts may
 * collapse into one.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomUserInfo
import kotlinx.coroutines.flow.FlowCollector

internal class UserListCollector(
    private val viewModel: ChatroomViewModel
) : FlowCollector<NetworkResult<List<ChatroomUserInfo>>> {
    override suspend fun emit(value: NetworkResult<List<ChatroomUserInfo>>) {
        viewModel.userListLiveData.postValue(value)
    }
}
