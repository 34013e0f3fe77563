/*
 * When run, asks the fragment to scroll using messageId and the target id, but only if
 * targetMessageId is non-null; otherwise the call does nothing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

internal class ChatroomIdLoadAction(
    private val targetMessageId: Long?,
    private val fragment: GroupChatroomFragment,
    private val messageId: Long
) : Function0<Unit> {

    override fun invoke() {
        targetMessageId?.apply {
            fragment.scrollToMessage(messageId, this)
        }
    }
}
