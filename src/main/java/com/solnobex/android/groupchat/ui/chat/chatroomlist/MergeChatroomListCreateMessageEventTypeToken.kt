/*
 * Gives Gson the full generic type for parsing create-message events.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent

/**
 * Read through getType(); passing the bare BaseEvent class instead would lose the
 * CreateMessageEvent type argument.
 */
class MergeChatroomListCreateMessageEventTypeToken : TypeToken<BaseEvent<CreateMessageEvent>>()
