/*
 * Accepts every FollowingListScreenAction and discards it, giving previews a handler of the
 * required function type.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

/**
 * No-op screen-action handler for the empty-screen preview, so navigation is never triggered from
 * it.
 */
internal object FollowingListEmptyPreviewScreenAction : (FollowingListScreenAction) -> Unit {
    override fun invoke(action: FollowingListScreenAction) {}
}
