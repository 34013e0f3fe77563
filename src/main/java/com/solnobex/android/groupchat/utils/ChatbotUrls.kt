package com.solnobex.android.groupchat.utils

/**
 * The chatbots a chat link can lead to; a link on one of their hosts hands the chatroom over to the
 * bot. [url] is null while the bot's host is not set.
 */
enum class ChatbotUrls(val url: String?) {
    /** The Clare assistant, whose host is the clare.host setting (as ClareUtils reads it). */
    CLARE(System.getProperty("clare.host")),
}
