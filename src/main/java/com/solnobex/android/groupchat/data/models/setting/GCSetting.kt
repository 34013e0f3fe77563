package com.solnobex.android.groupchat.data.models.setting

import chat.sdk.app.core.ui.listener.ChatListListener

/**
 * The language field is typed as ChatListListener, not a locale value; the refresh token timeout
 * defaults to 3 seconds.
 */
data class GCSetting (
    val host: String,
    val deeplinkPrefix: String,
    var language: ChatListListener,
    var refreshTokenTimeoutInSeconds: Int = 3
)
