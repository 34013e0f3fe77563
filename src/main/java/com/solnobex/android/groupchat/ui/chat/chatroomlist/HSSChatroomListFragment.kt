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
    private val instanceTag = "HSSChatroomListFragment-" + UUID.randomUUID()
    private var initialLoad = true
    private val initialStatus = TabMode.NEW


    companion object {
        fun createInstance() = HSSChatroomListFragment()
    }

    // Implement abstract methods for HSS-specific behavior
    override fun getLogTag() = instanceTag
    override fun getListType() = ChatroomType.HSS
    override val initialItems: List<ChatroomList>
        get() = emptyList<ChatroomList>()

    override val loadState = initialStatus

    override fun setupRecycler() {
        super.setupRecycler()
        binding.recyclerView.adapter = adapter
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel?.state?.filter {
                    it !is NetworkResult.Loading
                }?.collect { result ->
                    binding.progress.hide()
                    val items = (result as? NetworkResult.Success<*>)?.data as List<ChatroomList>?

                    if (initialLoad) {
                        initialLoad = false
                        applyResult(ChatroomType.HSS, LoadType.INIT, result)
                    } else {
                        items?.let { incoming ->
                            if (incoming.firstOrNull() != adapter.currentChatrooms.firstOrNull()) {
                                applyResult(ChatroomType.HSS, LoadType.INIT, result)
                            }
                        }
                    }
                    items?.let { forwardUnreadList(it) }
                }
            }
        }

        // HSS-specific response handling - update message type
        mainViewModel?.getMessageTypeData()?.observe(viewLifecycleOwner) { result ->
            if (result is NetworkResult.Success<*>) {
                val messageType = result.data as String?
                messageType?.let { adapter.messageType = it }

                val chatrooms = adapter.getChatrooms()
                forwardUnreadList(chatrooms)
            }
        }

        mainViewModel?.getChatMessageData()?.observe(viewLifecycleOwner) { pair ->
            if (pair == null) return@observe
            adapter.updateMessage(pair.first, pair.second)
        }

        refreshChatrooms()
    }


    // HSS-specific click handling
    override fun onChatroomClicked(chatroomListItem: ChatroomList) {
        selectMessageType(chatroomListItem.messageTypeCode)
        analyticsListener?.pingGAEvent(
            "chicchat_updates",
            "chatroom",
            chatroomListItem.messageTypeCode ?: "",
            0)
    }

    override fun onListCleared() {
    }

    override fun onLoadMore(position: Long) {
        // not used on HSS
    }


    // HSS-specific empty state
    override fun onEmptyState() {
    }

    override fun onHiddenChanged(hidden: Boolean) { // fragment shows/hides via FragmentTransaction
        super.onHiddenChanged(hidden)
        if (!hidden) {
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

    override fun refreshChatrooms() {
        viewModel?.fetchHSSChatroomList()
    }

    private fun forwardUnreadList(list: List<ChatroomList?>?) {
        list?.let { inputList ->
            val hasUnread = inputList.any { it?.isUnread == true }
            mainViewModel?.setRefreshFlag(hasUnread ?: false)
        }
    }
}
