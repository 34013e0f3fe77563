/*
 * Sets a chatroom info's user status to left without touching its role; a null info is ignored.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object LeftStatusUpdater : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.LEFT.value
    }
}
