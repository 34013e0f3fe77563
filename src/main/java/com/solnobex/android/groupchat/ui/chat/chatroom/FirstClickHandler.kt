/*
 * Click listener that calls the root fragment's launchGroupInfo(), whichever view was clicked.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

internal class FirstClickHandler(private val fragment: ChatRoomRootFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.launchGroupInfo()
    }
}
