/*
 * Accepts every FollowingListUiAction and discards it, giving the preview a handler of the
 * required function type.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

/**
 * No-op action handler for the empty-screen preview, so the preview can render without a real view
 * model.
 */
internal object FollowingListEmptyPreviewUiAction : (FollowingListUiAction) -> Unit {
    override fun invoke(action: FollowingListUiAction) {}
}
