package com.talterio.android.hktvmall.ui.fragments.followinglist

internal class FollowingListLayoutFollowContentScreenClosure2x1x4x1(
    private val onUiAction: (FollowingListUiAction) -> Unit,
) : () -> Unit {
    /**
     * Pull-to-refresh maps to a Refresh action.
     */
    override fun invoke() {
        onUiAction(FollowingListUiAction.Refresh)
    }
}
