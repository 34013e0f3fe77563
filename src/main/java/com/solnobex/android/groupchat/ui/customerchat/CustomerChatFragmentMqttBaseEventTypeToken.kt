/*
 * Gson type token that keeps BaseEvent<Any>'s generic argument available at runtime.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent

class CustomerChatFragmentMqttBaseEventTypeToken : TypeToken<BaseEvent<Any>>()
