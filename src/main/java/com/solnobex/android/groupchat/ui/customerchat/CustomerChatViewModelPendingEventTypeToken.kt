/*
 * Captures the generic type BaseEvent<Any> so Gson can deserialize it at runtime.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class CustomerChatViewModelPendingEventTypeToken : TypeToken<BaseEvent<Any>>()
