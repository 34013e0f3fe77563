/*
 * These are user actions on the list: selecting a tab, or following the given user.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

sealed interface FollowingListEvent {
    data class OnTabSelect(val selectedTab: FollowTab): FollowingListEvent
    data class OnFollow(val user: FollowingListModel): FollowingListEvent

}
