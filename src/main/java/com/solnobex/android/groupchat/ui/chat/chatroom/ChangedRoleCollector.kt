/*
 * Relays the outcome of a role change to changedRoleEvent. Error and loading results pass through
 * unchanged, and any other result type is dropped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import kotlinx.coroutines.flow.FlowCollector

internal class ChangedRoleCollector(
    private val viewModel: GroupChatroomViewModel,
    private val changedRole: ChangedRoleModel,
    private val userId: String
) : FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success) {
            // The server's payload is replaced by a Pair of the new role and userId, which is what
            // observers receive on success.
            viewModel.changedRoleEvent.postValue(NetworkResult.Success(Pair(changedRole.role, userId)))
        } else if (value is NetworkResult.Error) {
            viewModel.changedRoleEvent.postValue(value)
        } else if (value is NetworkResult.Loading) {
            viewModel.changedRoleEvent.postValue(value)
        }
    }
}
