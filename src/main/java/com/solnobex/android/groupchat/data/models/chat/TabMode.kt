package com.solnobex.android.groupchat.data.models.chat

/** Which chatroom list screen hosts a list fragment: the new tabbed list or the old one. */
enum class TabMode {
    /**
     * Only two host screens exist, so a list fragment picks one of these.
     */
    NEW,
    OLD
}
