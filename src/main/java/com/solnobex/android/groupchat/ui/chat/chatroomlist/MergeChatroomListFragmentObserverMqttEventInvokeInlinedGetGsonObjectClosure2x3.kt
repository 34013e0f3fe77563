package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

/**
 * Same type as the 2x2 token; each is a distinct class for the same BaseEvent<NewDialogueEvent>.
 */
class MergeChatroomListFragmentObserverMqttEventInvokeInlinedGetGsonObjectClosure2x3 : TypeToken<BaseEvent<NewDialogueEvent>>()
