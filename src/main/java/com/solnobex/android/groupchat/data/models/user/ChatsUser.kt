package com.solnobex.android.groupchat.data.models.user

/**
 * The signed-in user as the host app hands it to the chat (read by gson from the host's group chat
 * info): the chat token and its user id, the shop token, and the user's profile and info as JSON text.
 */
data class ChatsUser(
    val userId: String? = null,
    val token: String? = null,
    val occToken: String? = null,
    val userProfile: String? = null,
    val userInfo: String? = null
)
