/*
 * Captures the generic type BaseEvent<LeftChatroomEvent> so Gson can build events whose data field
 * is a LeftChatroomEvent.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

class LeftChatroomEventType : TypeToken<BaseEvent<LeftChatroomEvent>>()
