/*
 * Captures the generic type BaseEvent<JoinChatroomEvent> so Gson can build events whose data field
 * is a JoinChatroomEvent.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.JoinChatroomEvent

class JoinChatroomEventType : TypeToken<BaseEvent<JoinChatroomEvent>>()
