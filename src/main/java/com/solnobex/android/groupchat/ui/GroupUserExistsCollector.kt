/*
 * Reacts to the group user existence check. On success it runs the fragment's start step in group
 * mode with the group id set, then opens the chat screen. On error it shows the group-check
 * failure dialog, and it ignores loading.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.JsonElement
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.utils.ErrorMessages
import com.solnobex.android.groupchat.data.models.chat.ChatMode
import kotlinx.coroutines.flow.FlowCollector

internal class GroupUserExistsCollector(
    private val fragment: SplashFragment,
    private val groupUserIds: Set<String>,
    private val userId: String
) : FlowCollector<NetworkResult<out JsonElement>> {
    override suspend fun emit(value: NetworkResult<out JsonElement>) {
        when (value) {
            is NetworkResult.Success<*> -> {
                // Runs before openChatScreen, so the start step is issued first.
                fragment.proceedStartCmAfterExists(
                    chatMode = ChatMode.GROUP,
                    existingIds = groupUserIds,
                    userId = userId
                )
                fragment.openChatScreen()
            }
            is NetworkResult.Error -> fragment.showErrorDialog(ErrorMessages.CHECK_GROUP_USER_FAILED)
            is NetworkResult.Loading -> {}
        }
    }
}
