/*
 * Marks a ChatroomInfo as left in place: user status becomes left and the role becomes
 * participant. A null info is skipped.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object LeftStatusSetter : (ChatroomInfo?) -> Unit {
    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.LEFT.value
        info?.userRoleInChatroom = ChatroomRole.PARTICIPANT.value
    }
}
