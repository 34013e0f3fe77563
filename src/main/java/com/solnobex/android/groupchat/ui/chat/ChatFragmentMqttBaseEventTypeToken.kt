/*
 * Holds BaseEvent<Any> so Gson can read any event's envelope.
 */
package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class ChatFragmentMqttBaseEventTypeToken : TypeToken<BaseEvent<Any>>()
