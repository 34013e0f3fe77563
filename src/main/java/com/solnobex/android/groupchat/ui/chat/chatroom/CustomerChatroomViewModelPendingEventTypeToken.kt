/*
 * Gson type token that keeps the generic type BaseEvent<Any> available at runtime.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class CustomerChatroomViewModelPendingEventTypeToken : TypeToken<BaseEvent<Any>>()
