package com.solnobex.android.groupchat.data.models.user

/**
 * The notification choice sent for all chatrooms or one chatroom: one of the three alert options
 * (messages about the user, all messages, nothing) plus the pinned-message switch; also the
 * settings as the server gives them back. All default to off.
 */
data class UpdateNotificationSettings(
    val alertAboutMessage: Boolean = false,
    val alertAllMessage: Boolean = false,
    val alertNothing: Boolean = false,
    val alertPinnedMessage: Boolean = false
)
