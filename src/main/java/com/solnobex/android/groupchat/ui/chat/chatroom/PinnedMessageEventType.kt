package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.PinnedMessageEvent

/**
 * Gson token for pinned events; PinnedInfoUpdater casts its data to PinnedMessageEvent.
 */
class PinnedMessageEventType : TypeToken<BaseEvent<PinnedMessageEvent>>()
