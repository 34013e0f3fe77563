/*
 * Three alert flags, each false unless passed in; open so NotificationInfo can inherit them.
 */
package com.solnobex.android.groupchat.data.models.chat

open class NotificationSettings(val alertAboutMessage: Boolean = false,
                                val alertWhileAppClosed: Boolean = false,
                                val alertPinnedMessage: Boolean = false
)
