/*
 * Captures the full generic type BaseEvent<NewDialogueEvent> for Gson, which type erasure would
 * otherwise lose at runtime.
 */
package com.solnobex.android.groupchat.ui.customerchat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

class CustomerChatViewModelPendingNewDialogueEventTypeToken : TypeToken<BaseEvent<NewDialogueEvent>>()
