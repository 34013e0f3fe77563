package com.solnobex.android.groupchat.listener

/** Implemented by the host activity / container: sends the chat's analytics events and screen views. */
interface AnalyticsListener {
    /**
     * All four fields are required; there is no overload without label or value.
     */
    fun pingGAEvent(category: String, action: String, label: String, value: Long)

    fun pingGAScreen(screenName: String)
}
