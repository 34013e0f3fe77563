/*
 * Copies the name and description from an EditedChatroomEvent onto a ChatroomInfo in place; the
 * image URL and other fields stay unchanged, and a null info is skipped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent

internal class ChatroomEditUpdater(private val event: EditedChatroomEvent) : (ChatroomInfo?) -> Unit {
    override fun invoke(info: ChatroomInfo?) {
        info?.name = event.name
        info?.description = event.description
    }
}
