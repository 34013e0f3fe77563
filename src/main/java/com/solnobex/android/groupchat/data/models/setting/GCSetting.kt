package com.solnobex.android.groupchat.data.models.setting

/**
 * The chat's display language and host settings; the refresh token timeout defaults to 3 seconds.
 */
data class GCSetting (
    val host: String,
    val deeplinkPrefix: String,
    var language: Language,
    var refreshTokenTimeoutInSeconds: Int = 3
)
