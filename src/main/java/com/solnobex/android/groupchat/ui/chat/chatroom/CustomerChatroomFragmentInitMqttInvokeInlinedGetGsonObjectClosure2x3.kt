package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

/**
 * Same type as the 2x2 token but a distinct class.
 */
class CustomerChatroomFragmentInitMqttInvokeInlinedGetGsonObjectClosure2x3 :
    TypeToken<BaseEvent<NewDialogueEvent>>()
