/*
 * Carries a connection flag plus a topic string that may be null.
 */
package com.solnobex.android.groupchat.data.models.event

data class ConnectEvent(
    val topic: String?,
    val isConnected: Boolean,
)
