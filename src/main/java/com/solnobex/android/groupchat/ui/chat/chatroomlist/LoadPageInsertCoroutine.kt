/*
 * Loads a remote page, queues it into pendingChats under the view model's mutex and clears
 * loadingMore on both the null and success paths.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import com.solnobex.android.groupchat.data.models.chat.LoadType

internal class LoadPageInsertCoroutine(private val viewModel: ChatroomListViewModel, private val loadType: LoadType, private val pageSize: Int) : suspend (CoroutineScope) -> Unit {


    override suspend operator fun invoke(scope: CoroutineScope) {
        val remoteData = viewModel.loadRemote()
        if (remoteData == null) {
            viewModel.loadingMore.set(false)
            return
        }
        // Only an INIT load sets exhausted, and only once data is non-null.
        if (loadType == LoadType.INIT) viewModel.exhausted = true

        viewModel.mutex.withLock {
            // A page smaller than pageSize sets hasBackward, for example 5 items with a pageSize
            // of 20.
            if (remoteData.size < pageSize) viewModel.hasBackward = true
            viewModel.pendingChats.addAll(remoteData)
        }
        viewModel.loadingMore.set(false)

    }
}
