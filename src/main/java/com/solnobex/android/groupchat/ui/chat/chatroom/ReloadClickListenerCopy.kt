package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Identical behaviour to ReloadClickListener: any click reloads the chatroom.
 */
internal class ReloadClickListenerCopy(private val fragment: GroupChatroomFragment) : Function1<View, Unit> {

    override fun invoke(it: View) {
        fragment.reloadChatroom()
    }
}
