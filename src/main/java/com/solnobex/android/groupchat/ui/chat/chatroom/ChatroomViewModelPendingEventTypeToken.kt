/*
 * Gives Gson the type BaseEvent<Any>, so the payload is parsed without a concrete class.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class ChatroomViewModelPendingEventTypeToken : TypeToken<BaseEvent<Any>>()
