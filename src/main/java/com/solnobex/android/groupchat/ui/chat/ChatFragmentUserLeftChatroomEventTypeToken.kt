/*
 * Subclasses gson's TypeToken so the generic type BaseEvent<LeftChatroomEvent> survives erasure
 * and gson can parse a left-chatroom event.
 */
package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

class ChatFragmentUserLeftChatroomEventTypeToken : TypeToken<BaseEvent<LeftChatroomEvent>>()
