/*
 * Holds pop-up bubble settings in which every field may be null.
 */
package com.talterio.android.hktvlib.config.remote

data class PopUpBubble(
    val gamePage: String?,
    val gamePath: String?,
    val whiteListUrl: String?,
    val popupDelayTime: Long?,
    val popupInterval: Long?,
    val enableLoadInBackground: Boolean?,
)
