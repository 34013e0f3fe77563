/*
 * Captures the generic type BaseEvent<BlockMessageEvent> so Gson can build events whose data field
 * is a BlockMessageEvent.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent

class BlockMessageEventType : TypeToken<BaseEvent<BlockMessageEvent>>()
