package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

/**
 * Same type as the 2x5 token; each is a distinct class for the same BaseEvent<LeftChatroomEvent>.
 */
class MergeChatroomListFragmentObserverMqttEventInvokeInlinedGetGsonObjectClosure2x7 : TypeToken<BaseEvent<LeftChatroomEvent>>()
