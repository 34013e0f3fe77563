package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Any view click forwards to the fragment's error action.
 */
internal class ReloadClickListener(
    private val fragment: CustomerChatroomFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.onErrorActionClicked()
    }
}
