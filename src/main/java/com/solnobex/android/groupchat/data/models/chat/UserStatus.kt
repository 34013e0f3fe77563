package com.solnobex.android.groupchat.data.models.chat

/** Status of a user in a group chatroom; [value] is the code the server uses (userStatusInChatroom). */
enum class UserStatus(val value: Int) {
    /**
     * Server codes start at 1, and no constant stands for 0.
     */
    JOINED(1),
    LEFT(2),
    BLOCKED(3)
}
