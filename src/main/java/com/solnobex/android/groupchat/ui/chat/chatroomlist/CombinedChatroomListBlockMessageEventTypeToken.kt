/*
 * Gives Gson the full generic type for parsing block-message events.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent

/**
 * Subclassing records BaseEvent<BlockMessageEvent> in the superclass signature, so the type
 * argument survives erasure.
 */
class CombinedChatroomListBlockMessageEventTypeToken : TypeToken<BaseEvent<BlockMessageEvent>>()
