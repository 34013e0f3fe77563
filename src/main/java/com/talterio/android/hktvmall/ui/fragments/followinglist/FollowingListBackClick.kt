/*
 * Adapts a plain back-click callback to the screen-action handler by sending
 * FollowingListScreenAction.Back.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

internal class FollowingListBackClick(
    private val onScreenAction: (FollowingListScreenAction) -> Unit,
) : () -> Unit {
    /**
     * Turns a back click into the Back screen action.
     */
    override fun invoke() {
        onScreenAction(FollowingListScreenAction.Back)
    }
}
