/*
 * A Gson type token for BaseEvent<ReadMessageEvent>. Subclassing keeps the payload type available
 * to Gson at runtime.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.ReadMessageEvent

class MergeChatroomListReadMessageEventTypeToken : TypeToken<BaseEvent<ReadMessageEvent>>()
