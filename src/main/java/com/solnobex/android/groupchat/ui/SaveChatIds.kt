/*
 * Suspend block that writes an updated id set to the data store key that matches the chatroom
 * type.
 */
package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import kotlinx.coroutines.CoroutineScope

// Adds the user id to the stored ids of the given chatroom type.
internal class SaveChatIds(
    private val userIds: Set<String>?,
    private val userId: String?,
    private val type: ChatroomType,
    private val fragment: OpenSplashFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Copies into a new mutable set so the caller's set is not changed; a null set starts
        // empty.
        val ids = userIds?.toMutableSet() ?: mutableSetOf()
        // For example, {"a"} with "b" gives {"a","b"}, and a repeated id adds nothing; a null
        // userId is stored as the string "null".
        ids.add(userId.toString())
        // Chatroom types other than GROUP and CUSTOMER write nothing.
        if (type == ChatroomType.GROUP) {
            fragment.dataStore.setUserIds(ids)
        } else if (type == ChatroomType.CUSTOMER) {
            fragment.dataStore.setCustomerUserIds(ids)
        }
    }
}
