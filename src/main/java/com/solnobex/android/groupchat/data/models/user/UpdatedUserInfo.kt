package com.solnobex.android.groupchat.data.models.user

/**
 * The profile edit sent to the server: name, description and the uploaded avatar url.
 */
data class UpdatedUserInfo(
    val name: String?,
    val description: String?,
    val avatarImageUrl: String?
)
