/*
 * Resets a chatroom info's user status and role to null together; a null info is left alone.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo

internal object ClearStatusAndRoleUpdater : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = null
        info?.userRoleInChatroom = null
    }
}
