/*
 * Copies the pinned info from an event's data onto a chatroom info. The cast runs only when info
 * is non-null, and then any data that is not a PinnedMessageEvent, null included, makes it throw.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomInfo
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.PinnedMessageEvent

internal class PinnedInfoUpdater(
    private val event: BaseEvent<*>
) : Function1<ChatroomInfo?, Unit> {

    override fun invoke(info: ChatroomInfo?) {
        info?.pinnedInfo = (event.data as PinnedMessageEvent).pinnedInfo
    }
}
