package com.solnobex.android.groupchat.data.models.chat

/** Role of a user in a group chatroom; [value] is the code the server uses (userRoleInChatroom). */
enum class ChatroomRole(val value: Int) {
    /**
     * These numbers are the server's codes, so changing one breaks matching with it.
     */
    OWNER(1),
    ADMIN(2),
    PARTICIPANT(3)
}
