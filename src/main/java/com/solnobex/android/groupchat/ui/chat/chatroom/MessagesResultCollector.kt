/*
 * Consumes a message-page flow, appending mapped messages to a shared list and recording a
 * timestamp in lastTime. A success sets model.hasMore from the page size. An error only makes sure
 * lastTime is set and, when resetOnError is true, clears the separate hasMore reference. Loading
 * is ignored.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import android.util.Log
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.hasEnoughItems
import app.chat.mapper.ChatroomMessageMapper
import java.util.concurrent.atomic.AtomicReference

internal class MessagesResultCollector(
    private val lastTime: AtomicReference<Long?>,
    private val resetOnError: Boolean,
    private val hasMore: AtomicReference<Boolean?>,
    private val model: CustomerChatroomViewModel,
    private val list: MutableList<com.solnobex.android.groupchat.data.models.chat.ChatroomMessage>
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success<*>) {
            Log.d("messagesResult", value.toString())
            (value.data as ChatroomMessage?)?.apply {
                // Computed before the empty check, so an empty or null dialogueList still updates
                // hasMore.
                model.hasMore = hasEnoughItems(dialogueList)
                if (!this.dialogueList.isNullOrEmpty()) {
                    list.addAll(ChatroomMessageMapper.toChatroomMessages(this))
                    // Takes createTime of the list's first item, which is an older entry, not this
                    // page, if the list was already non-empty.
                    lastTime.set(list[0].createTime)
                }
                // Falls back to the current time only when no timestamp is stored, so a value from
                // an earlier page is kept.
                lastTime.set(lastTime.get() ?: Util.currentTimeMillis())
            }
        } else if (value is NetworkResult.Error) {
            lastTime.set(lastTime.get() ?: Util.currentTimeMillis())
            if (resetOnError) hasMore.set(false)
        }
    }
}
