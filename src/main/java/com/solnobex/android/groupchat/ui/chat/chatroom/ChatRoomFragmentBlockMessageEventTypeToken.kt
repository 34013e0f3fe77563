/*
 * Gson type token for BaseEvent<BlockMessageEvent>, so the generic payload type is kept when
 * parsing event JSON.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent

class ChatRoomFragmentBlockMessageEventTypeToken : TypeToken<BaseEvent<BlockMessageEvent>>()
