/*
 * Shows a toast with the record-button message. The button's context displays the toast and the
 * fragment looks up the string, so the fragment must be attached.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.ui.components.RecordButton
import com.solnobex.android.groupchat.utils.Util
import app.resources.ResourceIds

internal class ShowToastAction(
    private val button: RecordButton,
    private val fragment: AbstractChatroomFragment<*>
) : () -> Unit {
    override fun invoke() {
        Util.showToast(button.context, fragment.getString(ResourceIds.recordButtonToast))
    }
}
