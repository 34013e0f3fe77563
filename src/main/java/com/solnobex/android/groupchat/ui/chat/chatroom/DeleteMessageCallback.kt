/*
 * Confirmation listener that, once the user confirms, asks the fragment's view model to delete one
 * message from the fragment's chatroom and then logs an analytics event. It reads chatroomId,
 * chatroomViewModel and tracker from the fragment only when onConfirm runs.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.listener.ConfirmationListener
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import session.CustomerChatroomType

class DeleteMessageCallback(
    private val fragment: ChatRoomFragment,
    private val messageId: Long,
    private val message: ChatroomMessage
) :
    ConfirmationListener {

    override fun onConfirm() {
        // The delete request always carries the fixed reason "no reason".
        val deleteMessageModel = DeleteMessageModel("no reason")
        fragment.chatroomViewModel.deleteMessage(
            fragment.chatroomId,
            messageId,
            deleteMessageModel
        )

        // The deletion uses messageId, but this label uses message.id. When tracker is null, no
        // event is logged, though the delete was already requested.
        fragment.tracker?.pingGAEvent(
            "Group Chat",
            "group_tab_confirm_delete",
            Util.joinLabels(
                CustomerChatroomType.instance.userId,
                fragment.chatroomId.toString(),
                message.id.toString()
            ),
            0L
        )
    }
}
