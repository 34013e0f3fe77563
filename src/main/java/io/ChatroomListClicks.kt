package io

import android.view.View
import com.solnobex.android.groupchat.data.models.chat.ChatroomList

/**
 * A chatroom row's tap: hands the row's chatroom to the list's callback.
 */
internal class ChatroomClickListener(
    private val adapter: ChatroomListAdapter,
    private val item: ChatroomList
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.callback.onChatroomClick(item)
    }
}

/**
 * The error row's retry: asks the list's callback to load again.
 */
internal class RetryClickListener(
    private val adapter: ChatroomListAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.callback.onRetry()
    }
}
