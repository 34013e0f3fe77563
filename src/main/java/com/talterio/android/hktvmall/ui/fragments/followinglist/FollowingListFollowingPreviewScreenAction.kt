package com.talterio.android.hktvmall.ui.fragments.followinglist

// No-op screen action handler for the preview.
internal object FollowingListFollowingPreviewScreenAction : (FollowingListScreenAction) -> Unit {

    /**
     * Every navigation action is ignored so the preview renders without navigation.
     */
    override fun invoke(it: FollowingListScreenAction) {

    }

}
