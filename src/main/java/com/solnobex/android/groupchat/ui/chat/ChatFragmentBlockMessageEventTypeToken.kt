/*
 * Holds BaseEvent<BlockMessageEvent> as a runtime type so Gson can deserialize it with its generic
 * argument.
 */
package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent

class ChatFragmentBlockMessageEventTypeToken : TypeToken<BaseEvent<BlockMessageEvent>>()
