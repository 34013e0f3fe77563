/*
 * Gson type token for BaseEvent<NewDialogueEvent>, letting deserialization build the nested
 * payload type.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

class CustomerChatFragmentNewDialogueEventTypeToken : TypeToken<BaseEvent<NewDialogueEvent>>()
