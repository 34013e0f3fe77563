/*
 * Captures BaseEvent<Any>, so Gson parses the data field without a specific payload class.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class GenericBaseEventType : TypeToken<BaseEvent<Any>>()
