/*
 * Gson type token for BaseEvent<Any>, which reads the event envelope without a typed payload.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class ChatRoomFragmentMqttBaseEventTypeToken : TypeToken<BaseEvent<Any>>()
