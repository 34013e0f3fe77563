package com.solnobex.android.groupchat.ui

/**
 * The steps of the chat start that can fail; the splash names the failed step in its error.
 */
enum class ChatErrors {
    /**
     * This name is the toast text when the error carries no message of its own.
     */
    GROUP_USER_FAILED,
    CUSTOMER_USER_FAILED
}
