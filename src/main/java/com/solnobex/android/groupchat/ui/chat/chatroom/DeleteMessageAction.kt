/*
 * Runs when the user confirms deleting a message. It asks the fragment's view model to delete the
 * message, sending a fixed reason, and then reports a tracking event through the fragment's
 * callbacks when they exist.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.listener.SettingsActionListener
import app.resources.ChatsManager

class DeleteMessageAction(
    private val fragment: GroupChatroomFragment,
    private val messageId: Long,
    private val message: ChatroomMessage
) : SettingsActionListener {

    override fun onConfirm() {
        val deleteMessageModel = DeleteMessageModel("no reason")
        // Deletion is keyed by messageId, while the event label below uses message.id.
        fragment.groupChatroomViewModel.deleteMessage(
            fragment.chatroomId,
            messageId,
            deleteMessageModel
        )
        val callbacks = fragment.callbacks
        // With no callbacks the delete request is still sent; only the tracking event is skipped.
        if (callbacks != null) {
            // The label joins the user id, the chatroom id and the message's own id.
            callbacks.pingGAEvent("Group Chat",
                "group_tab_confirm_delete",
                Util.joinLabels(ChatsManager.getInstance().userId, fragment.chatroomId.toString(), message.id.toString()),
                0L)
        }
    }
}
