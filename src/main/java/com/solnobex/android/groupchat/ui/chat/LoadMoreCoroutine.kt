/*
 * Ends a chat load-more by resetting the scroll listener's loading flag and hiding the adapter's
 * loading indicator.
 */
package com.solnobex.android.groupchat.ui.chat

import kotlinx.coroutines.CoroutineScope

internal class LoadMoreCoroutine(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadMoreScrollListener.isLoading = false
        fragment.adapter.hideLoading()
    }
}
