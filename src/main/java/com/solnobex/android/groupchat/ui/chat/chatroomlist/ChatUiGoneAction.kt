package com.solnobex.android.groupchat.ui.chat.chatroomlist

import app.resources.ChatsManager

import com.solnobex.android.groupchat.listener.TokenRequester

internal object ChatUiGoneAction : () -> Unit {
    override fun invoke() {
        notifyChatGone()
    }

    private fun notifyChatGone() {
        val c = ChatsManager.getInstance().activityRef?.get()
        if (c is TokenRequester) {
            c.onChatsUIGone()
        }
    }
}
