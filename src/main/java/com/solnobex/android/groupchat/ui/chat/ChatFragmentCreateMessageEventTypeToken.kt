/*
 * Holds BaseEvent<CreateMessageEvent> as a runtime type so Gson can deserialize new-message events
 * with their generic payload.
 */
package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent

class ChatFragmentCreateMessageEventTypeToken : TypeToken<BaseEvent<CreateMessageEvent>>()
