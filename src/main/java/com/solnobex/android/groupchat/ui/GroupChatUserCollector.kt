/*
 * Turns the result of the group chat user request into splash screen actions: a success stores the
 * group user ids together with this user's id, then tells the splash fragment the chat user is
 * ready, and an error shows the group user failure with the result.
 */
package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

internal class GroupChatUserCollector(
    private val fragment: OpenSplashFragment,
    private val userIds: Set<String>?,
    private val userId: String?,
) : FlowCollector<NetworkResult<*>> {
    override suspend fun emit(value: NetworkResult<*>) {
        // Results that are neither Success nor Error cause no action.
        if (value is NetworkResult.Success) {
            fragment.saveChatUserIds(ChatroomType.GROUP, userIds, userId)
            fragment.onChatUserReady()
        } else if (value is NetworkResult.Error) {
            fragment.showError(ChatErrors.GROUP_USER_FAILED, value)
        }
    }
}
