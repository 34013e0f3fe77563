package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Also forwards to the error action; exit has no separate handling.
 */
internal class ExitClickListener(
    private val fragment: CustomerChatroomFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.onErrorActionClicked()
    }
}
