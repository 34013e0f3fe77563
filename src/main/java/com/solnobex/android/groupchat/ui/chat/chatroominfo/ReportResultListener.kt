package com.solnobex.android.groupchat.ui.chat.chatroominfo

import com.solnobex.android.groupchat.listener.ReportCallback

/**
 * The report sheet's callback for a report sent from the customer chatroom info screen.
 */
internal class ReportResultListener : ReportCallback
