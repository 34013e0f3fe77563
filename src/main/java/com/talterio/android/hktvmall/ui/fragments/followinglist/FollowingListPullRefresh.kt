/*
 * Adapts the pull-to-refresh callback to the UI action handler, sending
 * FollowingListUiAction.Refresh on each pull.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

internal class FollowingListPullRefresh(
    private val onUiAction: (FollowingListUiAction) -> Unit,
) : () -> Unit {
    /**
     * Pull-to-refresh maps to a Refresh action.
     */
    override fun invoke() {
        onUiAction(FollowingListUiAction.Refresh)
    }
}
