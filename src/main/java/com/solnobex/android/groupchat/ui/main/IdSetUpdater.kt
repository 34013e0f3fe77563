/*
 * Adds one chatroom id to the stored set of group or customer user ids, choosing the set by
 * chatroom type. The set is read, copied into a mutable set, extended and written back.
 */
package com.solnobex.android.groupchat.ui.main

import kotlinx.coroutines.CoroutineScope
import com.solnobex.android.groupchat.data.models.chat.ChatroomType

internal class IdSetUpdater(
    private val type: ChatroomType,
    private val model: MainViewModel,
    private val chatroomId: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dataStore = model.dataStore
        val currentIds = if (type == ChatroomType.GROUP) dataStore.getUserIds() else dataStore.getCustomerUserIds()
        val updatedIds = currentIds.orEmpty().toMutableSet()
        updatedIds.add(chatroomId.toString())

        // Other chatroom types fall through here, so nothing is written back.
        when (type) {
            ChatroomType.GROUP -> dataStore.setUserIds(updatedIds)
            ChatroomType.CUSTOMER -> dataStore.setCustomerUserIds(updatedIds)
            else -> {}
        }
    }
}
