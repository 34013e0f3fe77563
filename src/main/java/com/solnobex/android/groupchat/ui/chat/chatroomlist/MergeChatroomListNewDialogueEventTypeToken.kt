/*
 * A Gson type token for BaseEvent<NewDialogueEvent>. Subclassing keeps the payload type available
 * to Gson at runtime.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

class MergeChatroomListNewDialogueEventTypeToken : TypeToken<BaseEvent<NewDialogueEvent>>()
