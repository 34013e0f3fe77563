/*
 * Sets a ChatroomInfo's user status to blocked and its role to participant in place; when the info
 * is null, nothing changes.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object BlockedStatusSetter : (ChatroomInfo?) -> Unit {
    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.BLOCKED.value
        info?.userRoleInChatroom = ChatroomRole.PARTICIPANT.value
    }
}
