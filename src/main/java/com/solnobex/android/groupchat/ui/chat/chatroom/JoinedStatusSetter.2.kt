package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import enums.MemberStatus

internal object JoinedStatusSetter : (ChatroomInfo?) -> Unit {
    override fun invoke(it: ChatroomInfo?) {
        markJoined(it)
    }

    /**
     * A null info is left alone; otherwise its status is set to JOINED in place.
     */
    fun markJoined(info: ChatroomInfo?) {
        info?.run {
            userStatusInChatroom = MemberStatus.JOINED.status
        }
    }
}
