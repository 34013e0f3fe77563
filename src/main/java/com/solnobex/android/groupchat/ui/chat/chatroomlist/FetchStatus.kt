package com.solnobex.android.groupchat.ui.chat.chatroomlist

/**
 * Outcome of one page fetch in [ChatroomListViewModel]: whether the list has anything to show, and
 * whether only the pending HSS entries are to be published.
 */
internal data class FetchStatus(
    val shouldShowUI: Boolean,
    val isHssPending: Boolean
)
