/*
 * Models the blocked-user screen as loading, failed or loaded; the loaded state carries the list,
 * locally unblocked IDs and separate block and unblock busy flags.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

sealed interface BlockedUserListUiState {

    data object Initiating : BlockedUserListUiState

    data object Error : BlockedUserListUiState

    data class Success(
        val blockedUsers: List<BlockedUser> = emptyList(),
        val unblockedUserIds: Set<String> = emptySet(),
        val isLoadingBlock: Boolean = false,
        val isLoadingUnblock: Boolean = false,
    ) : BlockedUserListUiState
}
