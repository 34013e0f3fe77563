package com.solnobex.android.groupchat.ui

import com.solnobex.android.groupchat.listener.TokenRequester

class GroupChatUiGoneAction(
    private val fragment: CustomerChatSplashFragment
) : () -> Unit {
    override fun invoke() {
        notifyGroupChatUiGone()
    }

    fun notifyGroupChatUiGone() {
        val listener = fragment.context
        // The host is notified only when the fragment is attached and its context implements
        // TokenRequester.
        if (listener != null && listener is TokenRequester) {
            listener.onChatsUIGone()
        }
    }
}
