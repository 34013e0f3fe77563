/*
 * Click listener that does nothing, usable wherever a non-null handler is required.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View

internal object NoOpClickListener : (View) -> Unit {
    override fun invoke(it: View) {}
}
