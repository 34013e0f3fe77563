package com.solnobex.android.groupchat.ui.chat

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnobex.android.groupchat.ui.chat.chatroom.MessageStatusListener
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.shared.android.ui.list.scroll.EndlessScrollListener

class ChatFragment {
    class LoadMoreScrollListener internal constructor(
        manager: LinearLayoutManager?,
        private val fragment: ChatFragment,
    ) : EndlessScrollListener(manager) {
        /**
         * Pages from the last item's lastMessageCreateTime. If the list is empty or that time is
         * null, LoadMoreCoroutine runs on the main thread instead.
         */
        override fun onLoadMore() {
            if (fragment.adapter.items.isNotEmpty()) {
                if (fragment.adapter.items[fragment.adapter.items.size - 1]?.lastMessageCreateTime != null) {
                    fragment.viewModel.loadMessagesBefore(fragment.adapter.items[fragment.adapter.items.size - 1]?.lastMessageCreateTime!!)
                    return
                } else {
                    CoroutineScope(Dispatchers.Main).launch(block = LoadMoreCoroutine(fragment))
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch(block = LoadMoreCoroutine(fragment))
            }
        }
    }
    
    class ReadReceiptHandler internal constructor(private val fragment: ChatFragment) : MessageStatusListener {
        /**
         * Only the first item whose id equals chatroomId is considered. With no match, the list
         * stays unchanged.
         */
        override fun markLastMessageRead(chatroomId: Long, messageId: Long) {
            var targetIndex = -1
            for (i in fragment.adapter.items.indices) {
                if (fragment.adapter.items[i]?.id == chatroomId) {
                    targetIndex = i
                    break
                }
            }
            // Status 1 on the chatroom's last message becomes 0 once that message is read
            if (targetIndex != -1 && fragment.adapter.items[targetIndex]?.lastMessageId == messageId && fragment.adapter.items[targetIndex]?.lastMessageStatus == 1) {
                fragment.adapter.items[targetIndex]?.lastMessageStatus = 0
                // Only the changed row is rebound, not the whole list.
                fragment.adapter.notifyItemChanged(targetIndex)
            }
        }
    }

    /**
     * Wraps a plain function so it can be registered as a LiveData Observer.
     */
    private class FunctionObserver<T> (private val function: Function1<T?, Unit>) : Observer<T?>, FunctionAdapter {
        override fun onChanged(t: T?) {
            function.invoke(t)
        }
        override fun getFunctionDelegate(): Function<*> = function
        /**
         * Equality and hash follow the wrapped function, so two wrappers around the same function
         * compare equal, for example when removing an observer.
         */
        override fun equals(other: Any?): Boolean { return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate() }
        override fun hashCode(): Int { return getFunctionDelegate().hashCode() }
    }
}
