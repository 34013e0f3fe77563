/*
 * Gson TypeToken for BaseEvent<Any>; Gson reads the untyped payload as maps, lists and primitives.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class GroupChatroomViewModelPendingForwardEventTypeToken :
    TypeToken<BaseEvent<Any>>()
