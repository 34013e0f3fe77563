/*
 * Sets a ChatroomInfo's user status to joined in place and leaves the role unchanged; invoke and
 * markJoined do the same.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.chat.UserStatus

internal object JoinedStatusSetter : (ChatroomInfo?) -> Unit {
    override fun invoke(info: ChatroomInfo?) {
        markJoined(info)
    }

    fun markJoined(info: ChatroomInfo?) {
        info?.userStatusInChatroom = UserStatus.JOINED.value
    }
}
