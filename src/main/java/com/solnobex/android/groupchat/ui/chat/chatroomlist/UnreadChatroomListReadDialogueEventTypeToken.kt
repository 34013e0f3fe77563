/*
 * Captures BaseEvent<NewDialogueEvent>: a read-dialogue payload is read with the new-dialogue
 * payload shape.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

class UnreadChatroomListReadDialogueEventTypeToken : TypeToken<BaseEvent<NewDialogueEvent>>() {
}
