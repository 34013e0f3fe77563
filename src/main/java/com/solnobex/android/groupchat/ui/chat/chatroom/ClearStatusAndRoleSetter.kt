/*
 * Resets a ChatroomInfo's user status and role to null in place; a null info is skipped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo

internal object ClearStatusAndRoleSetter : (ChatroomInfo?) -> Unit {
    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = null
        info?.userRoleInChatroom = null
    }
}
