/*
 * Click listener that forwards every click to UiActions.onViewClicked, whichever view was clicked.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View
import com.solnobex.android.groupchat.utils.UiActions

internal object ViewClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        UiActions.onViewClicked()
    }
}
