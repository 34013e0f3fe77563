/*
 * On confirm, shows the fragment's alertDialog tagged "LoadingDialog" on its child fragment
 * manager, then asks the fragment's view model to delete the message.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.listener.SettingsActionListener

class ResendMessageListener(private val fragment: HssChatroomFragment, private val message: ChatroomMessage): SettingsActionListener {
    override fun onConfirm() {
        fragment.alertDialog.show(fragment.childFragmentManager, "LoadingDialog")
        fragment.hssChatroomViewModel.deleteMessage(message)
    }

}
