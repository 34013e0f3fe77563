package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

/**
 * Back navigation callback
 */
internal class BlockedUserListScreenLayoutBlockedUserListScreenLayoutClosure2x1x1x1x1(
    private val onScreenAction: (BlockedUserListScreenAction) -> Unit
) : () -> Unit {
    /**
     * Sends only the back action; any navigation is up to whoever handles it.
     */
    override fun invoke() {
        onScreenAction(BlockedUserListScreenAction.OnBack)
    }
}
