package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

/**
 * This captures the same BaseEvent<LeftChatroomEvent> type as
 * ChatFragmentInitMqttInvokeInlinedGetGsonObjectClosure2x3, as a separate class.
 */
class ChatFragmentInitMqttInvokeInlinedGetGsonObjectClosure2x5 : TypeToken<BaseEvent<LeftChatroomEvent>>()
