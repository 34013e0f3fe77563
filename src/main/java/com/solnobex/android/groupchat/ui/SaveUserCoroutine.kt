package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.data.models.chat.ChatMode

internal suspend fun saveUserCoroutine(
    users: Set<String>?,
    userId: String?,
    chatMode: ChatMode,
    fragment: OpenSplashFragment
) {
    val savedUsers = users?.toMutableSet() ?: mutableSetOf()
    savedUsers.add(userId.toString())
    if (chatMode == ChatMode.GROUP) {
        fragment.dataStore.setUserIds(
            savedUsers
        )
    } else if (chatMode == ChatMode.CUSTOMER) {
        fragment.dataStore.setCustomerUserIds(
            savedUsers
        )
    }
}
