package com.solnobex.android.groupchat.data.models.user

/**
 * The notification choice sent for all chatrooms or one chatroom: one of the three alert options
 * (messages about the user, all messages, nothing) plus the pinned-message switch.
 */
data class UpdateNotificationSettings(
    val alertAboutMessage: Boolean,
    val alertAllMessage: Boolean,
    val alertNothing: Boolean,
    val alertPinnedMessage: Boolean
)
