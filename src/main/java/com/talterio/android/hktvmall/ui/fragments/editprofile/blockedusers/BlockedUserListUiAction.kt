/*
 * Sealed set of list operations: block or unblock a user by id, or refresh with no payload.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

sealed interface BlockedUserListUiAction {

    data class BlockUser(val userId: String) : BlockedUserListUiAction

    data object Refresh : BlockedUserListUiAction

    data class UnblockUser(val userId: String) : BlockedUserListUiAction
}
