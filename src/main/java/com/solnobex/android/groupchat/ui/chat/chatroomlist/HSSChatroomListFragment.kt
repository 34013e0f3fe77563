/*
 * Shows the HSS chatroom list, which is fed by the HSS list view model's state rather than by
 * topic subscriptions. setupViewModels collects that state while the view is started, requests the
 * first list, and observes read-message-type and last-message updates from the main view model.
 * The first non-loading result always replaces the adapter contents, and later results do so only
 * when their first item differs. Each result and each read update recomputes whether any row is
 * unread and passes that flag to the main view model.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.resources.ChatsManager
import java.util.UUID

class HSSChatroomListFragment : AbstractChatroomListFragment() {
    /**
     * A random suffix gives each instance its own viewKey.
     */
    private val instanceTag = "HSSChatroomListFragment-" + UUID.randomUUID()
    /**
     * Stays true until the first non-loading result arrives, and onResume skips its refresh while
     * it is true.
     */
    private var initialLoad = true
    private val initialStatus = TabMode.NEW


    companion object {
        fun createInstance() = HSSChatroomListFragment()
    }

    // Implement abstract members for HSS-specific behavior
    override val viewKey = instanceTag
    override val chatMode = ChatroomType.HSS
    // HSS updates come through the HSS list request, not MQTT
    override val topics: List<String> = emptyList()

    override val tabMode = initialStatus

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding.listView.adapter = chatroomListAdapter
    }

    override fun setupViewModels() {
        super.setupViewModels()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                hssChatroomListViewModel?.state?.filter {
                    it !is NetworkResult.Loading
                }?.collect { result ->
                    binding.progressBar.hide()
                    // A non-success result gives null items, so it skips the change check and the
                    // unread flag, but the first pass still hands it to handleChatroomListData.
                    val items = (result as? NetworkResult.Success<*>)?.data as List<ChatroomList>?

                    if (initialLoad) {
                        initialLoad = false
                        handleChatroomListData(ChatroomType.HSS, LoadType.INIT, result)
                    } else {
                        items?.let { incoming ->
                            if (incoming.firstOrNull() != chatroomListAdapter.items.firstOrNull()) {
                                handleChatroomListData(ChatroomType.HSS, LoadType.INIT, result)
                            }
                        }
                    }
                    items?.let { forwardUnreadList(it) }
                }
            }
        }

        // HSS-specific response handling - update message type
        mainViewModel?.messageTypeData?.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Success<*>) {
                // The message type just read: its row is no longer unread
                val messageType = result.data as String?
                messageType?.let { chatroomListAdapter.markUnreadByMessageType(it) }

                // Recomputes the unread flag from the adapter rows after one row is marked read.
                val chatrooms = chatroomListAdapter.items
                forwardUnreadList(chatrooms)
            }
        }

        mainViewModel?.chatMessageData?.observe(viewLifecycleOwner) { pair ->
            if (pair == null) return@observe
            chatroomListAdapter.updateLastMessage(pair.first, pair.second)
        }

        // Requests the first list, which the collector above receives once the state leaves
        // Loading.
        refreshChatrooms()
    }

    override fun loadData() {
        // The first HSS list is requested from setupViewModels
    }

    override fun refresh() {
        refreshChatrooms()
    }

    override fun loadMore(lastTime: Long) {
        // not used on HSS
    }

    // HSS-specific click handling
    override fun trackChatroomClick(chatroomListItem: ChatroomList) {
        chatroomListItem.messageTypeCode?.let { openHssChatroom(it) }
        analyticsListener?.pingGAEvent(
            "chicchat_updates",
            "chatroom",
            chatroomListItem.messageTypeCode ?: "",
            0)
    }

    override fun onHiddenChanged(hidden: Boolean) { // fragment shows/hides via FragmentTransaction
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Reusing onResume lets a fragment shown by a transaction refresh and report the
            // screen under the same visibility checks.
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (ChatsManager.getInstance().isVisible() && FragmentNavigator.canShow(this)) {
            if (initialLoad) {
                // wait for init loader to complete
            } else {
                refreshChatrooms()
            }
            analyticsListener?.pingGAScreen("chicchat_updates")
        }
    }

    private fun refreshChatrooms() {
        hssChatroomListViewModel?.fetchHSSChatroomList()
    }

    private fun forwardUnreadList(list: List<ChatroomList?>?) {
        list?.let { inputList ->
            val hasUnread = inputList.any { it?.isUnread == true }
            // The flag is true if at least one non-null row is unread, and an empty list sends
            // false.
            mainViewModel?.setRefreshFlag(hasUnread ?: false)
        }
    }
}
