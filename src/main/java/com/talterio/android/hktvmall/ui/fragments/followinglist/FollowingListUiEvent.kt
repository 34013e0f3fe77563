/*
 * One-shot results of a follow attempt: success carries the username to show, or failure.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

sealed interface FollowingListUiEvent {

    data class FollowedUser(
        val username: String
    ) : FollowingListUiEvent

    data object FollowUserFailed :
        FollowingListUiEvent

}
