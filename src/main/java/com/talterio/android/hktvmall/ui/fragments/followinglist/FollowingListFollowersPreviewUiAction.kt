package com.talterio.android.hktvmall.ui.fragments.followinglist

// No-op UI action handler for the preview.
internal object FollowingListFollowersPreviewUiAction : (FollowingListUiAction) -> Unit {

    /**
     * Every action is ignored so the preview renders without a view model.
     */
    override fun invoke(it: FollowingListUiAction) {

    }

}
