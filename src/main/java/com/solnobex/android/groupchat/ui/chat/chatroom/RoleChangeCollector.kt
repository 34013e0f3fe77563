/*
 * Reports a role-change request to roleChangeLiveData. A success is replaced by the requested role
 * paired with the user id. Loading and error results pass through unchanged.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChangedRoleModel
import kotlinx.coroutines.flow.FlowCollector

internal class RoleChangeCollector(
    private val viewModel: ChatroomViewModel,
    private val roleModel: ChangedRoleModel,
    private val userId: String
) : FlowCollector<NetworkResult<Unit>> {
    override suspend fun emit(result: NetworkResult<Unit>) {
        when (result) {
            is NetworkResult.Success -> {
                // The Unit payload carries no data, so the role comes from the model passed in
                // rather than from the response.
                viewModel.roleChangeLiveData.postValue(
                    NetworkResult.Success(Pair(roleModel.role, userId))
                )
            }
            is NetworkResult.Error -> {
                viewModel.roleChangeLiveData.postValue(result)
            }
            is NetworkResult.Loading -> {
                viewModel.roleChangeLiveData.postValue(result)
            }
        }
    }
}
