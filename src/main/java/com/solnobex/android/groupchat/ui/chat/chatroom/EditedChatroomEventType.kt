package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent

/**
 * Gson token for edits; its payload feeds EditedInfoUpdater's name and description.
 */
class EditedChatroomEventType : TypeToken<BaseEvent<EditedChatroomEvent>>()
