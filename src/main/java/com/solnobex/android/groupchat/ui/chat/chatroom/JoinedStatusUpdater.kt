/*
 * Sets a chatroom info's user status to joined, leaving its role unchanged; a null info is
 * ignored.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object JoinedStatusUpdater : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.JOINED.value
    }
}
