package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.GroupChatManager

import com.solnobex.android.groupchat.listener.TokenRequester

internal object ChatUiGoneAction : () -> Unit {
    override fun invoke() {
        notifyChatGone()
    }

    private fun notifyChatGone() {
        val c = GroupChatManager.invoke().getContextReference()?.get()
        if (c is TokenRequester) {
            c.onChatsUIGone()
        }
    }
}
