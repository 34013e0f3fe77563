/*
 * Callback that ignores its Boolean status and calls DialogHelper.refresh() only when the
 * fragment's parent is a ChatRoomRootFragment.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.utils.DialogHelper

internal class RootFragmentRefresher(private val fragment: ChatRoomFragment) : (Boolean?) -> Unit {
    override fun invoke(status: Boolean?) {
        if (fragment.parentFragment != null && fragment.parentFragment is ChatRoomRootFragment) {
            DialogHelper.refresh()
        }
    }
}
