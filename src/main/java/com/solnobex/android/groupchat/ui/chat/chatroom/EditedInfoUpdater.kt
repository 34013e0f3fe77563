/*
 * Applies an edited-chatroom event's name and description to a chatroom info, leaving the image
 * and other fields untouched; a null info is skipped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent

internal class EditedInfoUpdater(
    private val event: EditedChatroomEvent
) : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.name = event.name
        info?.description = event.description
    }
}
