package com.solnobex.android.groupchat.data.models.user

/**
 * The signed-in chat user's own profile as the server returns it.
 */
data class UserProfile(
    val id: String?,
    val name: String?,
    val description: String?,
    val avatarImageUrl: String?,
    val membershipLevel: String?
)
