/*
 * Click listener that ignores the clicked view and only calls DialogHelper.refresh().
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View
import com.solnobex.android.groupchat.utils.DialogHelper

internal object ExitClickHandler : (View) -> Unit {
    override fun invoke(view: View) {
        DialogHelper.refresh()
    }
}
