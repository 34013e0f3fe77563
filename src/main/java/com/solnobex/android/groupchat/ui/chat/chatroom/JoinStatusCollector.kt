/*
 * On a successful join result, sets the user's status in chatroomInfo to JOINED through the mutate
 * helper; loading and error results change nothing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.UserStatus as UserStatusInChatroom
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.utils.mutate
import kotlinx.coroutines.flow.FlowCollector

internal class JoinStatusCollector(
    private val viewModel: GroupChatroomViewModel
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            // Mark the user as joined unless the current info already says so
            if (viewModel.chatroomInfo.value?.userStatusInChatroom != UserStatusInChatroom.JOINED.value) {
                viewModel.chatroomInfo.mutate { info ->
                    info?.userStatusInChatroom = UserStatusInChatroom.JOINED.value
                }
            }
        }
    }
}
