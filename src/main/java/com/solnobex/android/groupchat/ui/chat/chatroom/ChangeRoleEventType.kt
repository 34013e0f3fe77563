/*
 * Captures the generic type BaseEvent<ChangeRoleEvent> so Gson can build events whose data field
 * is a ChangeRoleEvent.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.ChangeRoleEvent

class ChangeRoleEventType : TypeToken<BaseEvent<ChangeRoleEvent>>()
