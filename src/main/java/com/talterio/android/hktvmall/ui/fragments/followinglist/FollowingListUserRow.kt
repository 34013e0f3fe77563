/*
 * Renders one entry of a paged list of related users as a FollowListItem, flagging whether that
 * user is in the followed set and whether it is the viewer's own profile. The class is itself the
 * composable item content for a given scope and index.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail

internal class FollowingListUserRow(

    private val users: LazyPagingItems<KocRelatedUserData>,
    private val followedUserUuids: List<String>,
    private val myKocProfile: MyKocUserDetail?,
    private val onFollowClick: (KocRelatedUserData) -> Unit,
    private val onUserClick: (KocRelatedUserData) -> Unit

) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // Indexing LazyPagingItems yields null for a placeholder not yet loaded and tells paging
        // which position is being read.
        val user = users[index]

        // A null placeholder renders nothing until its page arrives.
        if (user != null) {

            val isFollowed =
                followedUserUuids.contains(user.uuid)

            // With no profile, the left side is null, so this holds only if user.uuid is null too.
            val isOwnProfile =
                myKocProfile?.uuid == user.uuid

            FollowListItem(
                user = user,
                isFollowedInSection = isFollowed,
                isMe = isOwnProfile,
                onFollowClick = remember(
                    onFollowClick,
                    user
                ) {

                    FollowingListUserRowFollowClick(
                        onFollowClick,
                        user
                    )

                },
                onUserClick = remember(
                    onUserClick,
                    user
                ) {

                    FollowingListUserRowClick(
                        onUserClick,
                        user
                    )

                }
            )

        }

    }

}
