/*
 * Checks, under Robolectric, how ChatroomListViewModel builds the first page of the chatroom list
 * from three sources: a remote load, a cached forward fetch, and rows pushed in through
 * updateChats. Each test drives a Lists subclass whose loading hooks give fixed answers. It runs
 * load(20, 0L, LoadType.INIT) inside runBlocking, then reads the outcome from scope or
 * resultLiveData.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.app.Application
import android.os.Looper
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.LoadType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The chatroom list's first page: the cached page, the remote page and the HSS rows merged in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatroomListViewModelTest {

    /**
     * Replaces the three loading hooks: loadRemote runs the given lambda, so a test can make it
     * throw; fetchForward answers the fixed cached list whatever savedTime is; fetchBackward
     * always answers null.
     */
    private class Lists(private val remote: () -> List<ChatroomList>?, private val cached: List<ChatroomList>) :
        ChatroomListViewModel() {
        override suspend fun loadRemote(): List<ChatroomList>? = remote()
        override suspend fun fetchForward(savedTime: Long): List<ChatroomList>? = cached
        override suspend fun fetchBackward(savedTime: Long): List<ChatroomList>? = null
    }

    @Test
    fun theCachedPageIsShownWhenTheRemotePageFails() {
        // The remote lambda throws, so the only way load can reach ContentState is to fall back on
        // the one-row cached list.
        val lists = Lists({ throw IllegalStateException("offline") }, listOf(ChatroomList(id = 1L)))
        runBlocking { lists.load(20, 0L, LoadType.INIT) }
        assertEquals(ChatroomListViewModel.ListState.ContentState, lists.scope.value)
    }

    @Test
    fun hssRowsDeliveredAgainAfterAReloadAreListed() {
        val hss = listOf(ChatroomList(id = 9L, lastMessageCreateTime = 1000L))
        val lists = Lists({ emptyList() }, emptyList())
        lists.updateChats(hss, emptyList())
        // updateChats posts to the main looper, so the looper is drained before the next step
        // reads or reloads.
        shadowOf(Looper.getMainLooper()).idle()

        // The INIT reload with an empty remote and an empty cache comes between two deliveries of
        // the same HSS row, which must still be listed after the second delivery.
        runBlocking { lists.load(20, 0L, LoadType.INIT) }
        lists.updateChats(hss, emptyList())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(hss, (lists.resultLiveData.value?.result as NetworkResult.Success).data)
    }
}
