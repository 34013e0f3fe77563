package com.solnobex.android.groupchat.data.models.chat

/** How a page of messages is loaded: the first page, older messages, or newer messages. */
enum class LoadType {
    /**
     * INIT starts from nothing; LOAD_BACKWARD pages older and LOAD_FORWARD newer.
     */
    INIT,
    LOAD_BACKWARD,
    LOAD_FORWARD
}
