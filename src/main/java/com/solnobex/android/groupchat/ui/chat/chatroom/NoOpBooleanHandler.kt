/*
 * Accepts a Boolean result and discards it, for callers that need a callback.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

internal object NoOpBooleanHandler : Function1<Boolean, Unit> {

    override fun invoke(result: Boolean) {}
}
