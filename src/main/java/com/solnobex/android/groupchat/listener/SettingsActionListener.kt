package com.solnobex.android.groupchat.listener

/**
 * The two answers of a confirm dialog: confirm runs the action, cancel only closes.
 */
interface SettingsActionListener {
    fun onConfirm()

    /**
     * The default does nothing, so implementers need only onConfirm.
     */
    fun onCancel() {}
}
