/*
 * Gives Gson the generic List<HssChatroomItem> type, which erasure would otherwise lose, for
 * parsing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.hss.HssChatroomItem

class HssChatroomMessageListTypeToken :
    TypeToken<List<HssChatroomItem>>()
