/*
 * Confirms deletion of a group message: onConfirm asks the fragment's group chatroom view model to
 * delete messageId in the fragment's chatroom, then sends a "group_tab_confirm_delete" event
 * through the fragment's callbacks.
 */
package com.solnobex.android.groupchat.ui.chat.group

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import com.solnobex.android.groupchat.data.models.chat.DeleteMessageModel
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.listener.SettingsActionListener
import app.resources.ChatsManager

class DeleteMessageCallback internal constructor(
    private val fragment: GroupMessageFragment,
    private val messageId: Long,
    private val message: ChatroomMessage,
) : SettingsActionListener {
    override fun onConfirm() {
        // Every deletion from this callback carries the same fixed reason text.
        val reason = "no reason"
        fragment.groupChatroomViewModel.deleteMessage(
            fragment.chatroomId,
            messageId,
            DeleteMessageModel(
                reason = reason,
            ),
        )

        // Skipped when callbacks is null; the label joins the user id, the chatroom id and
        // message.id, which is not the messageId passed for the deletion above.
        fragment.callbacks?.pingGAEvent(
            "Group Chat",
            "group_tab_confirm_delete",
            Util.joinLabels(
                ChatsManager.getInstance().userId.toString(),
                fragment.chatroomId.toString(),
                message.id.toString(),
            ),
            0L,
        )
    }
}
