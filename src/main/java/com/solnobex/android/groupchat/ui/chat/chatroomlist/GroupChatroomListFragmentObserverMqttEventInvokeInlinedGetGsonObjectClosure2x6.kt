package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.ReadMessageEvent

/**
 * Runtime type token for parsing BaseEvent<ReadMessageEvent?> with Gson.
 */
class GroupChatroomListFragmentObserverMqttEventInvokeInlinedGetGsonObjectClosure2x6 : TypeToken<BaseEvent<ReadMessageEvent?>>()
