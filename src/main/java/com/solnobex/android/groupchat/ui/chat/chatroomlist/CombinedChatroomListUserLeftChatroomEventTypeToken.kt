/*
 * A Gson type token for BaseEvent<LeftChatroomEvent>. Subclassing keeps the generic argument
 * visible at runtime despite erasure.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

class CombinedChatroomListUserLeftChatroomEventTypeToken : TypeToken<BaseEvent<LeftChatroomEvent>>()
