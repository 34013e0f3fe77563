package com.talterio.android.hktvmall.ui.fragments.followinglist

import android.content.Context
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import b5.r_2
import c0.b_2
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

/**
 * Content shown inside the pull-to-refresh area: the list for the selected tab, an empty view, or
 * nothing.
 */
internal class FollowingListLayoutFollowContentScreenClosure2x1x5(
    private val uiState: FollowingListUiState,
    private val followerList: LazyPagingItems?,
    private val followingList: LazyPagingItems?,
    private val context: Context,
    private val onUiAction: (FollowingListUiAction) -> Unit,
    private val onScreenAction: (FollowingListScreenAction) -> Unit,
) : (b_2, Composer, Int) -> Unit {

    companion object {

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

    override fun invoke(
        pullToRefreshScope: b_2,
        composer: Composer,
        changed: Int,
    ) {
        // Skips recomposition when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0b0101_0001) == 0b0001_0000 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    1071060749,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.followinglist.FollowContentScreen.<anonymous>.<anonymous>.<anonymous> (FollowingListLayout.kt:190)"
                )
            }

            when (uiState.selectedTab) {
                FollowTab.Followers -> {
                    composer.D(-1508233855)
                    // Load state of the follower list; the empty view is shown only for this one
                    // state type.
                    val loadState = followerList?.i()?.d()
                    // A null list counts as zero items, so the list is drawn only when at least
                    // one item is present.
                    if ((followerList?.g() ?: 0) > 0) {
                        composer.D(-1508161532)
                        FollowList(
                            followerList = followerList,
                            myUserDetail = uiState.myKocUserDetail,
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
                            modifier = SizeKt.f(Modifier.a_5, 0.0f, 1, null),
                            composer,
                            LazyPagingItems.f or 0x30200,
                            0,
                        )
                        composer.T()
                    } else if (loadState is r_2.c_2) {
                        composer.D(-1507084220)
                        EmptyView(uiState = uiState, selectedTab = uiState.selectedTab, composer, 8)
                        composer.T()
                    } else {
                        // An empty group keeps the group structure the same across branches.
                        composer.D(-1506969861)
                        composer.T()
                    }
                    composer.T()
                }

                FollowTab.Following -> {
                    composer.D(-1506863655)
                    val loadState = followingList?.i()?.d()
                    if ((followingList?.g() ?: 0) > 0) {
                        composer.D(-1506789410)
                        FollowList(
                            followerList = followingList,
                            myUserDetail = uiState.myKocUserDetail,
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
                            modifier = SizeKt.f(Modifier.a_5, 0.0f, 1, null),
                            composer,
                            LazyPagingItems.f or 0x30200,
                            0,
                        )
                        composer.T()
                    } else if (loadState is r_2.c_2) {
                        composer.D(-1505767836)
                        EmptyView(uiState = uiState, selectedTab = uiState.selectedTab, composer, 8)
                        composer.T()
                    } else {
                        composer.D(-1505653477)
                        composer.T()
                    }
                    composer.T()
                }

                else -> {
                    // Any other tab renders nothing, but still opens and closes a group so the
                    // group structure stays balanced.
                    composer.D(-1505613797)
                    composer.T()
                }
            }

            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
