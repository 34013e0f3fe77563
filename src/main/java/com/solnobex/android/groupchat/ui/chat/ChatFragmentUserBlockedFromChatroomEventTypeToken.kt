package com.solnobex.android.groupchat.ui.chat

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

/**
 * This captures the same BaseEvent<LeftChatroomEvent> type as
 * ChatFragmentUserLeftChatroomEventTypeToken, as a separate class.
 */
class ChatFragmentUserBlockedFromChatroomEventTypeToken : TypeToken<BaseEvent<LeftChatroomEvent>>()
