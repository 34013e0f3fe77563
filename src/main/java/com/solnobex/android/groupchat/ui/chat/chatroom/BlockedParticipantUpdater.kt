/*
 * Sets a chatroom info's user status to blocked and its role to participant, both in one call; a
 * null info leaves nothing changed.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.ChatroomRole
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object BlockedParticipantUpdater : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.BLOCKED.value
        info?.userRoleInChatroom = ChatroomRole.PARTICIPANT.value
    }
}
