package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent

/**
 * Same type as CombinedChatroomListUserLeftChatroomEventTypeToken; each is a distinct class for the same BaseEvent<LeftChatroomEvent>.
 */
class CombinedChatroomListUserBlockedFromChatroomEventTypeToken : TypeToken<BaseEvent<LeftChatroomEvent>>()
