package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Any click on the header opens the store info.
 */
internal class ReloadClickListener(
    private val fragment: CustomerChatroomFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.openStoreInfo()
    }
}
