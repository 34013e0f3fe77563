/*
 * This holds follow data for one userName, in two variants that have identical fields and differ
 * only by type.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

sealed interface UiState {
    val userName: String
    val followerList: List<FollowingListModel>
    val followingList: List<FollowingListModel>
    /**
     * Each count is the current list size, so it always matches its list; an empty list gives
     * zero.
     */
    val followerCount: Int
        get() = followerList.size
    val followingCount: Int
        get() = followingList.size

    /**
     * Both lists default to empty, so only userName must be given.
     */
    data class ViewSelf(
        override val userName: String,
        override val followerList: List<FollowingListModel> = emptyList(),
        override val followingList: List<FollowingListModel> = emptyList(),
    ): UiState

    data class ViewOthers(
        override val userName: String,
        override val followerList: List<FollowingListModel> = emptyList(),
        override val followingList: List<FollowingListModel> = emptyList(),
    ): UiState
}
