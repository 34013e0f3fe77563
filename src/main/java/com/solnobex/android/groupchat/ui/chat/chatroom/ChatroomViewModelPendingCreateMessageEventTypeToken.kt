/*
 * Keeps the full generic type BaseEvent<CreateMessageEvent> at runtime, so Gson can deserialize
 * its typed payload.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent

class ChatroomViewModelPendingCreateMessageEventTypeToken : TypeToken<BaseEvent<CreateMessageEvent>>()
