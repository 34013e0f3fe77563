package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.view.View

import com.solnobex.android.groupchat.GroupChatManager

object RightButtonClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        onRightButtonClick(view)
    }

    private fun onRightButtonClick(it: View) {
        GroupChatManager.invoke().closeGroupChat(
            afterUiGone = ChatUiGoneAction
        )
    }
}
