package com.solnobex.android.groupchat.ui.chat.chatroomlist

import core.GroupChatManager

import listener.GroupChatListener

internal object ChatUiGoneAction : () -> Unit {
    override fun invoke() {
        notifyChatGone()
    }

    private fun notifyChatGone() {
        val c = GroupChatManager.invoke().getContextReference()?.get()
        if (c is GroupChatListener) {
            c.onGroupChatUIGone()
        }
    }
}
