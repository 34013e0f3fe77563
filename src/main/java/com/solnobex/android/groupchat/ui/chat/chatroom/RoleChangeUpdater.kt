/*
 * Sets a chatroom info's role from a change-role event's data. The cast to ChangeRoleEvent runs
 * only for a non-null info and throws on any other data.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.ChangeRoleEvent

internal class RoleChangeUpdater(
    private val event: BaseEvent<*>
) : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.userRoleInChatroom = (event.data as ChangeRoleEvent).role
    }
}
