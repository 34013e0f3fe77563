/*
 * Holds BaseEvent<EditedChatroomEvent> as a runtime type so Gson can deserialize edited-chatroom
 * events with their generic payload.
 */
package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent

class ChatFragmentEditedChatroomEventTypeToken : TypeToken<BaseEvent<EditedChatroomEvent>>()
