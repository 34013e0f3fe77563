/*
 * Deferred action that asks the fragment to scroll to messageId with targetId; when targetId is
 * null, it does nothing.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

internal class FragmentRequestAction(
    private val targetId: Long?,
    private val fragment: ChatRoomFragment,
    private val messageId: Long
) : () -> Unit {
    override fun invoke() {
        targetId?.let {
            fragment.scrollToMessage(messageId, it)
        }
    }
}
