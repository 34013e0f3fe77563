/*
 * Chat settings holding host and domain strings, language, token timeout and a call feature flag.
 */
package com.solnobex.android.groupchat.data.models.setting

import com.solnobex.android.groupchat.data.models.setting.Language

/**
 * Only eComDomain among the hosts is non-null; language and the timeout, which defaults to 3, are
 * mutable.
 */
data class ChatsSettings(
    val gcHost: String?,
    val ccHost: String?,
    val fileServerDomain: String?,
    val theplaceDomain: String?,
    val appHost: String?,
    val eComDomain: String,
    var language: Language,
    var refreshTokenTimeoutInSeconds: Int = 3,
    val customerVideoAudioEnable: Boolean?
)
