/*
 * Sets a chatroom info's user status to left and its role to participant together; unlike
 * LeftStatusUpdater, it also resets the role. A null info is ignored.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object LeftParticipantUpdater : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.LEFT.value
        info?.userRoleInChatroom = ChatroomRole.PARTICIPANT.value
    }
}
