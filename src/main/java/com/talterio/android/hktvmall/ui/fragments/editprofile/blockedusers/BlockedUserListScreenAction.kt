/*
 * Sealed set of blocked-user list screen events, so a `when` over them can be exhaustive: a user
 * tapped (by id) or back.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

sealed interface BlockedUserListScreenAction {

    data class OnUserClick(val userId: String) : BlockedUserListScreenAction

    data object OnBack : BlockedUserListScreenAction
}
