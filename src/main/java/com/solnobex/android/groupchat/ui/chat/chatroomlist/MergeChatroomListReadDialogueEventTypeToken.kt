package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent

/**
 * Same type as MergeChatroomListNewDialogueEventTypeToken; each is a distinct class for the same BaseEvent<NewDialogueEvent>.
 */
class MergeChatroomListReadDialogueEventTypeToken : TypeToken<BaseEvent<NewDialogueEvent>>()
