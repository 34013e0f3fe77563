/*
 * On confirmation, shows a loading dialog on the root fragment, asks its view model to leave the
 * chatroom, then logs an analytics event.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.listener.ConfirmationListener
import com.solnobex.android.groupchat.utils.Util
import session.CustomerChatroomType

class LeaveGroupCallback(private val rootFragment: ChatRoomRootFragment) : ConfirmationListener {

    override fun onConfirm() {
        rootFragment.alertDialog.show(
            rootFragment.childFragmentManager,
            "LoadingDialog"
        )

        rootFragment.chatroomViewModel.leaveChatroom(rootFragment.chatroomId)

        // The label uses chatroomInfo's id, not chatroomId; if chatroomInfo is null, the id part
        // becomes the string "null".
        rootFragment.analytics?.pingGAEvent(
            "Group Chat",
            "group_tab_menu_confirm_quit_group",
            Util.joinLabels(
                CustomerChatroomType.instance.userId,
                rootFragment.chatroomInfo?.id.toString()
            ),
            0L
        )
    }
}
