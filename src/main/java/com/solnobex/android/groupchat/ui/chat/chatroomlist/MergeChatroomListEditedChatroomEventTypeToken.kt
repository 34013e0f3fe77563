/*
 * A Gson type token for BaseEvent<EditedChatroomEvent>. Subclassing keeps the payload type
 * available to Gson at runtime.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent

class MergeChatroomListEditedChatroomEventTypeToken : TypeToken<BaseEvent<EditedChatroomEvent>>()
