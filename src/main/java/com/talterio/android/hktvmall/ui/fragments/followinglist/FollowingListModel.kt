/*
 * This is one listed user, where only id is non-null and isFollowing defaults to false.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

data class FollowingListModel(
    val id: String,
    val name: String?,
    val fullName: String?,
    val avatarUrl: String?,
    val isFollowing: Boolean = false
)
