/*
 * Gson TypeToken capturing BaseEvent<NewDialogueEvent>, so the generic argument survives erasure
 * during deserialization.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

class CustomerChatroomFragmentNewDialogueEventTypeToken :
    TypeToken<BaseEvent<NewDialogueEvent>>()
