/*
 * Closed set of profile-area user actions: two carry no data, while the post-summary, follower and
 * following cases each carry the user detail they concern.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail

sealed interface ProfileAreaAction {

    data object OnAvatarClicked : ProfileAreaAction

    data object OnEditClicked : ProfileAreaAction

    data class OnPostSummaryClicked(
        val user: KocUserDetail
    ) : ProfileAreaAction

    data class OnFollowerClicked(
        val user: KocUserDetail
    ) : ProfileAreaAction

    data class OnFollowingUserClicked(
        val user: KocUserDetail
    ) : ProfileAreaAction
}
