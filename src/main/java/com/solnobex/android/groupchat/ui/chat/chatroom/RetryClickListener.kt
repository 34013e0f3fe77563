package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

/**
 * Shares the reload listener's behaviour: forwards to the error action.
 */
internal class RetryClickListener(
    private val fragment: CustomerChatroomFragment
) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.onErrorActionClicked()
    }
}
