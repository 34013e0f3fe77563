package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Any click on the header opens the chatroom info.
 */
internal class ReloadClickListenerCopy(private val fragment: GroupChatroomFragment) : Function1<View, Unit> {

    override fun invoke(it: View) {
        fragment.showChatroomInfo()
    }
}
