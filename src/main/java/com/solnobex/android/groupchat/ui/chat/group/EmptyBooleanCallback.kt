/*
 * A (Boolean) -> Unit callback that ignores its result and does nothing.
 */
package com.solnobex.android.groupchat.ui.chat.group

internal object EmptyBooleanCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) = Unit
}
