/*
 * Intents sent from the screen: follow a user by UUID and name, refresh the lists, or switch tabs.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

sealed interface FollowingListUiAction {

    data class FollowUser(
        val userUuid: String,
        val username: String
    ) : FollowingListUiAction

    data object Refresh :
        FollowingListUiAction

    data class SelectTab(
        val selectedTab: FollowTab
    ) : FollowingListUiAction

}
