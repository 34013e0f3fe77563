package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.view.View

import app.resources.ChatsManager

object RightButtonClickAction : (View) -> Unit {
    override fun invoke(view: View) {
        onRightButtonClick(view)
    }

    private fun onRightButtonClick(it: View) {
        ChatsManager.getInstance().close()
    }
}
