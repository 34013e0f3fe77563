/*
 * Chooses what fills the refreshable area for the selected tab: the paged follower or following
 * list when it holds items, the empty view once a refresh has finished with none, and nothing
 * otherwise. For example, a null list, or one that is still loading or has failed, draws nothing,
 * because its refresh state is not NotLoading. Follow clicks from either tab go through
 * followUser, and user clicks log analytics before asking the screen to open that user's profile.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData

/**
 * Content shown inside the pull-to-refresh area: the list for the selected tab, an empty view, or
 * nothing.
 */
internal class FollowingListRefreshableContent(
    private val uiState: FollowingListUiState,
    private val followerList: LazyPagingItems<KocRelatedUserData>?,
    private val followingList: LazyPagingItems<KocRelatedUserData>?,
    private val context: Context,
    private val onUiAction: (FollowingListUiAction) -> Unit,
    private val onScreenAction: (FollowingListScreenAction) -> Unit,
) : @Composable () -> Unit {

    companion object {

        /**
         * Both tabs' follow buttons use this. ClickFollowUser is pinged only once both uuid and
         * name are present, and then FollowUser is sent with them.
         */
        private fun followUser(
            context: Context,
            onUiAction: (FollowingListUiAction) -> Unit,
            data: KocRelatedUserData,
        ) {
            // A user with no uuid or no name cannot be followed, so the click is dropped without
            // analytics or an action.
            val uuid = data.uuid ?: return
            val name = data.name ?: return

            FollowingListAnalytics.ClickFollowUser.ping(context)
            onUiAction(
                FollowingListUiAction.FollowUser(
                    userUuid = uuid,
                    username = name,
                )
            )
        }
    }

    @Composable
    override fun invoke() {
        // Both branches apply the same display rule; they differ only in the list they read and
        // the analytics event logged for a user click.
        when (uiState.selectedTab) {
            FollowTab.Followers -> {
                // Refresh load state of the follower list; the empty view is shown only once it
                // has finished loading.
                val loadState = followerList?.loadState?.refresh
                // A null list counts as zero items, so the list is drawn only when at least
                // one item is present.
                if (followerList != null && followerList.itemCount > 0) {
                    FollowList(
                        users = followerList,
                        myKocProfile = uiState.myKocUserDetail,
                        followedUserUuids = uiState.followedUserUuids,
                        onFollowClick = { data -> followUser(context, onUiAction, data) },
                        onUserClick = { data ->
                            val uuid = data.uuid
                            if (uuid != null) {
                                // The tracking status shows whether the tapped user was
                                // already followed at the time of the click.
                                val trackStatus =
                                    if (uiState.followedUserUuids.contains(data.uuid)) {
                                        "followed"
                                    } else {
                                        "not_followed"
                                    }
                                FollowingListAnalytics.ClickViewUser(uuid, trackStatus)
                                    .ping(context)
                                // Clicks on users with a null uuid are ignored, and no profile
                                // is opened for them.
                                onScreenAction(FollowingListScreenAction.GoToUserProfile(uuid))
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                } else if (loadState is LoadState.NotLoading) {
                    // After a failed refresh (LoadState.Error) this branch is skipped as well, so
                    // the area stays blank instead of showing the empty view.
                    EmptyView(uiState = uiState, selectedTab = uiState.selectedTab)
                }
            }

            FollowTab.Following -> {
                val loadState = followingList?.loadState?.refresh
                // A null followingList counts as empty, and its load state is then null too, so
                // neither the list nor the empty view is drawn.
                if (followingList != null && followingList.itemCount > 0) {
                    FollowList(
                        users = followingList,
                        myKocProfile = uiState.myKocUserDetail,
                        followedUserUuids = uiState.followedUserUuids,
                        onFollowClick = { data -> followUser(context, onUiAction, data) },
                        onUserClick = { data ->
                            val uuid = data.uuid
                            if (uuid != null) {
                                // Same flow as the Followers tab, but the click is logged as
                                // ClickUnfollowUser with the fixed status "following".
                                FollowingListAnalytics.ClickUnfollowUser(
                                    uuid,
                                    "following"
                                ).ping(context)
                                onScreenAction(FollowingListScreenAction.GoToUserProfile(uuid))
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                } else if (loadState is LoadState.NotLoading) {
                    // Uses the same finished-loading condition as the Followers tab: a following
                    // list that is empty and settled shows the empty view for the selected tab.
                    EmptyView(uiState = uiState, selectedTab = uiState.selectedTab)
                }
            }
        }
    }
}
