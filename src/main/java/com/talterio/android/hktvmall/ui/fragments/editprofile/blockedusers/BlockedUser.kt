package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

/** A user the signed-in user has blocked, as the blocked user list shows it. */
data class BlockedUser(
    val userId: String,
    val userName: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String?,
)
