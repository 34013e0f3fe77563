/*
 * Navigation requests from the following-list screen: go back, or open a user's profile by UUID.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

sealed interface FollowingListScreenAction {

    data object Back : FollowingListScreenAction

    data class GoToUserProfile(
        val userUuid: String
    ) : FollowingListScreenAction

}
