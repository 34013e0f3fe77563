/*
 * A Gson type token that keeps BaseEvent<Any> available at runtime.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class CombinedChatroomListMqttBaseEventTypeToken : TypeToken<BaseEvent<Any>>()
