/*
 * Back-button callback for the blocked user list; it turns a click into OnBack on the given action
 * handler.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

/**
 * Back navigation callback
 */
internal class BlockedUserListBackClick(
    private val onScreenAction: (BlockedUserListScreenAction) -> Unit
) : () -> Unit {
    /**
     * Sends only the back action; any navigation is up to whoever handles it.
     */
    override fun invoke() {
        onScreenAction(BlockedUserListScreenAction.OnBack)
    }
}
