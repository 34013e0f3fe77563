package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Click handler that ignores the view and reloads the whole chatroom.
 */
internal class ReloadClickListener(private val fragment: GroupChatroomFragment) : Function1<View, Unit> {

    override fun invoke(it: View) {
        fragment.reloadChatroom()
    }
}
