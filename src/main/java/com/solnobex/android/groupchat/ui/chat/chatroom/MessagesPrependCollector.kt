/*
 * Inserts a page of older messages at the start of a shared list, then finds the last-read message
 * in it. With a cursor, that message's index is stored in model.cursor. Without one, a marker item
 * is inserted after it and its index saved as lastReadDividerPosition. Non-success results and
 * null payloads change nothing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.customerchat.ChatroomMessage
import com.solnobex.android.groupchat.utils.hasEnoughItems
import app.chat.mapper.ChatroomMessageMapper
import java.util.concurrent.atomic.AtomicReference

internal class MessagesPrependCollector(
    private val model: CustomerChatroomViewModel,
    private val list: MutableList<com.solnobex.android.groupchat.data.models.chat.ChatroomMessage>,
    private val cursor: Long?,
    private val lastReadId: AtomicReference<Long?>
) : kotlinx.coroutines.flow.FlowCollector<NetworkResult<*>> {

    override suspend fun emit(value: NetworkResult<*>) {
        if (value is NetworkResult.Success<*>) {
            (value.data as ChatroomMessage?)?.apply {
                model.hasOlder = hasEnoughItems(dialogueList)
                val source = ChatroomMessageMapper.toChatroomMessages(this)
                // Because the page is prepended at index 0, indexes found below count the new
                // items first.
                list.addAll(0, source)
                if (list.isNotEmpty()) {
                    var i2 = -1
                    // Linear scan for the first item whose id equals lastReadId. A null lastReadId
                    // can only match an item whose id is null.
                    for (i in 0 until list.size) {
                        if (list[i].id == lastReadId.get()) {
                            i2 = i
                            break
                        }
                    }
                    if (i2 != -1) {
                        if (cursor != null) {
                            model.cursor = i2
                        } else {
                            // The marker is skipped if the chatroom info has no last-read id, if
                            // the list has one item, or if the match is already last. With 5
                            // items, a match at index 4 adds nothing, while a match at index 2
                            // puts the marker at 3.
                            if ((model.chatroomInfo.value?.customerLastReadDialogueId) != null &&
                                list.size > 1 &&
                                i2 != list.size - 1
                            ) {
                                // marker item placed right after the last read message
                                list.add(i2 + 1, com.solnobex.android.groupchat.data.models.chat.ChatroomMessage(3))
                                model.lastReadDividerPosition = i2 + 1
                            }
                        }
                    }
                }
            }
        }
    }
}
