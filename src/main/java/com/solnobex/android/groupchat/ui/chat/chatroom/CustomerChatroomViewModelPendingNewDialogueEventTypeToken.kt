/*
 * Gson TypeToken for BaseEvent<NewDialogueEvent>; the subclass form keeps the generic argument
 * that a class literal would lose to erasure.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

class CustomerChatroomViewModelPendingNewDialogueEventTypeToken : TypeToken<BaseEvent<NewDialogueEvent>>()
