/*
 * Boolean callback that ignores its argument, for places needing a non-null listener.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

internal object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
