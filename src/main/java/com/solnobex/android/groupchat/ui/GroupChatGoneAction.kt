package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.listener.TokenRequester

internal class GroupChatGoneAction(private val fragment: OpenSplashFragment) : () -> Unit {
    override fun invoke() {
        notifyGroupChatUIGone()
    }

    private fun notifyGroupChatUIGone() {
        val c = fragment.context
        if (c is TokenRequester) {
            c.onChatsUIGone()
        }
    }
}
