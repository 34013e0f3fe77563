/*
 * Captures the generic type BaseEvent<Any> so Gson can deserialize event payloads with it.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class CustomerChatroomFragmentMqttBaseEventTypeToken :
    TypeToken<BaseEvent<Any>>()
