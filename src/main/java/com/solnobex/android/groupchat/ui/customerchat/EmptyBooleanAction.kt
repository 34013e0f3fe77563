/*
 * No-op Boolean callback for places that require one but need no action.
 */
package com.solnobex.android.groupchat.ui.customerchat

internal object EmptyBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}

}
