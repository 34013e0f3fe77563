/*
 * Captures BaseEvent<CreateMessageEvent> for Gson; the internal constructor lets only this module
 * create instances.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent

class CreateMessageEventType internal constructor() : TypeToken<BaseEvent<CreateMessageEvent>>()
