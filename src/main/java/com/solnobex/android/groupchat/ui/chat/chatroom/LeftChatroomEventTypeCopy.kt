/*
 * Captures the same type as LeftChatroomEventType, BaseEvent<LeftChatroomEvent>, for Gson to build
 * left-chatroom events.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

class LeftChatroomEventTypeCopy : TypeToken<BaseEvent<LeftChatroomEvent>>()
