/*
 * Shows the user's group chatrooms in one RecyclerView, built from a ConcatAdapter of a profile
 * header card, the chatroom list and an explore list, with the layout chosen by the TabMode passed
 * to newInstance. setupViewModels builds the repositories and view models and wires the LiveData
 * observers. When mainViewModel's allInfoData arrives, loadChatrooms starts a load, and its result
 * returns through chatroomListLiveData or chatroomUpdatesLiveData into handleChatroomListData and
 * refreshAdapters. loadData subscribes to topics and registers EventBus observers: MQTT events
 * that arrive while a load runs are queued and replayed once the list is in, and the rest are
 * parsed by event name and applied to the adapter at once.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import com.solnobex.android.groupchat.ui.account.AccountViewModel
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.customerchat.api.ChatApi
import io.ChatroomListViewModel
import io.ProfileHeaderAdapter
import app.resources.ChatsManager
import app.resources.ResourceIds
import com.google.gson.Gson
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.BlockMessageEvent
import com.solnobex.android.groupchat.data.models.event.CreateMessageEvent
import com.solnobex.android.groupchat.data.models.event.DeleteMessageEvent
import com.solnobex.android.groupchat.data.models.event.EditedChatroomEvent
import com.solnobex.android.groupchat.data.models.event.JoinChatroomEvent
import com.solnobex.android.groupchat.data.models.event.LeftChatroomEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.ReadMessageEvent
import com.solnobex.android.groupchat.data.models.explore.ExploreItem
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.OpenSplashFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.GroupChatroomViewModel
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.EventBus
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.showToast
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import explore.ui.ExploreAdapter
import explore.ui.ExploreListListener
import java.util.UUID
import app.database.NetworkManager
import app.customerchat.api.UserRepository2 as ApiUserRepository2

/**
 * Group-chat version of the chatroom list; it supplies tabMode, chatMode, topics and viewKey, and
 * routes clicks either to a deeplink or straight to a GroupChatroomFragment.
 */
class GroupChatroomListFragment : AbstractChatroomListFragment() {

    companion object Factory {

        /**
         * Stores the TabMode under the "version" key, which getListVersion reads back, so the two
         * keys must stay the same; a fragment created without arguments falls back to TabMode.OLD
         * through tabMode.
         */
        fun newInstance(version: TabMode): GroupChatroomListFragment {
            val fragment = GroupChatroomListFragment()
            val args = Bundle()
            args.putSerializable("version", version)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var chatroomListViewModel: ChatroomListViewModel
    private lateinit var accountViewModel: AccountViewModel

    private lateinit var groupChatroomViewModel: GroupChatroomViewModel

    private lateinit var userInfoCardAdapter: ProfileHeaderAdapter
    private lateinit var exploreListAdapter: ExploreAdapter
    private lateinit var concatAdapter: ConcatAdapter

    /**
     * The random UUID gives each instance its own tag, which is also exposed as viewKey.
     */
    private val fragmentTag = "GroupChatroomListFragment-${UUID.randomUUID()}"
    /**
     * Added to the current time for the NEW-mode initial load: a clock of 1,000,000 ms asks for
     * updates up to 1,003,000 ms.
     */
    private val loadWindowMillis = 3000L

    override val viewKey: String = fragmentTag

    /**
     * Rebuilt from the current userId on every read; incoming MqttEvents are matched against this
     * list, so only this user's topic is handled.
     */
    override val topics: List<String>
        get() = listOf(
            "hktv/group_chat/user/${ChatsManager.getInstance().userId}",
        )

    // region Setup & Adapters

    override val tabMode: TabMode
        get() = getListVersion() ?: TabMode.OLD

    override val chatMode: ChatroomType
        get() = ChatroomType.GROUP

    /**
     * On API 33 and above uses the typed getSerializable; older releases use the deprecated form
     * plus a cast. Returns null when there are no arguments or the key is absent.
     */
    private fun getListVersion(): TabMode? {
        val args = arguments
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args?.getSerializable("version", TabMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            args?.getSerializable("version") as TabMode?
        }
    }

    /**
     * chatroomListAdapter is used right after super returns, so it must exist by then.
     */
    override fun setupRecyclerView() {
        super.setupRecyclerView()
        userInfoCardAdapter = ProfileHeaderAdapter(requireContext())
        val exploreListener =
            object : ExploreListListener {
                override fun onShowAllClick() {
                }

                override fun onItemClick(chatroomId: Long?) {
                    // open group
                    openChatroomByDeeplink(chatroomId)
                }

                override fun onJoinClick(chatroomId: Long?) {
                    // Only the join request is sent here; in this fragment, the chatroom list and
                    // explore list change on join only through the JOIN_CHATROOM event handler.
                    groupChatroomViewModel.joinChatroom(chatroomId)
                }
            }
        exploreListAdapter = ExploreAdapter(
            requireContext(),
            GroupChatroomListFragment::class.java.simpleName,
            exploreListener,
        )
        // NEW mode starts with the chatroom list alone, and OLD mode with the header at 0 and the
        // list at 1. refreshAdapters later inserts the explore adapter at index 2, which depends
        // on that layout.
        concatAdapter =
            if (getListVersion() == TabMode.NEW) {
                ConcatAdapter(chatroomListAdapter)
            } else {
                ConcatAdapter(userInfoCardAdapter, chatroomListAdapter)
            }
        binding.listView.adapter = concatAdapter
    }

    // endregion

    // region ViewModels

    override fun setupViewModels() {
        // The base setup runs first, before the observers below use mainViewModel.
        super.setupViewModels()

        // Both repositories are built on the same NetworkManager.get(context) instance, passed to
        // their API layers.
        val chatRepository =
            ChatRepository(
                ChatApi(
                    NetworkManager.get(
                        requireContext(),
                    ),
                ),
            )
        val userRepository =
            UserRepository2(
                ApiUserRepository2(
                    NetworkManager.get(
                        requireContext(),
                    ),
                ),
            )

        // Scoped to this fragment, whereas the account and chatroom list view models below are
        // scoped to the activity, so those are shared with other fragments of that activity. That
        // is why each is started here and stopped in onDestroyView.
        groupChatroomViewModel =
            ViewModelProvider(
                this,
                GroupChatroomViewModel(
                    chatRepository,
                ).createFactory(),
            )[GroupChatroomViewModel::class.java]

        accountViewModel =
            ViewModelProvider(
                this@GroupChatroomListFragment.requireActivity(),
                AccountViewModel(
                    userRepository,
                ).createFactory(),
            )[AccountViewModel::class.java]
        accountViewModel.start()

        chatroomListViewModel =
            ViewModelProvider(
                this@GroupChatroomListFragment.requireActivity(),
                ChatroomListViewModel(
                    chatRepository,
                ).createFactory(),
            )[ChatroomListViewModel::class.java]
        chatroomListViewModel.start()

        // A fetched profile redraws the header card.
        accountViewModel.getProfileData().observe(viewLifecycleOwner) {
            refreshUserInfoCard()
        }

        // Drives the loading dialog for the join request: shown on Loading, dismissed on Success
        // or Error, and Error also shows a general error toast.
        groupChatroomViewModel.getMessageListLiveDataFlow().observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResult.Loading -> {
                    alertDialog.show(childFragmentManager, "LoadingDialog")
                }

                is NetworkResult.Success<*> -> {
                    alertDialog.dismiss()
                }

                is NetworkResult.Error -> {
                    alertDialog.dismiss()
                    showToast(getString(ResourceIds.generalErrorMessage))
                }

                else -> {}
            }
        }

        // The list holds the chatroom result at index 0 and the explore result at index 1. An
        // explore error clears the section only if it is already empty, so older explore items
        // stay after a failed refresh. The queued MQTT events are replayed last, so events
        // received during the load apply on top of the fresh list.
        chatroomListViewModel.chatroomListLiveData.observe(viewLifecycleOwner) {
            it?.let { list ->
                val exploreListResult = list[1] as NetworkResult<List<ExploreItem>>
                if (exploreListResult is NetworkResult.Success<*>) {
                    updateExploreList(exploreListResult.data as List<ExploreItem>)
                } else if (exploreListResult is NetworkResult.Error) {
                    if (exploreListAdapter.items.isEmpty()) {
                        updateExploreList(null)
                    }
                }
                val result = list[0] as NetworkResult<List<ChatroomList>>
                handleChatroomListData(
                    ChatroomType.GROUP,
                    LoadType.INIT,
                    result,
                )
                refreshAdapters()
                MessageUtils.processMqttQueue(queue)
            }
        }
        // Each update is a pair of load type and result. INIT replays the queued events without a
        // refreshAdapters call; every other type is handled as LOAD_BACKWARD, appending older
        // chatrooms, and then refreshes the adapters.
        chatroomListViewModel.chatroomUpdatesLiveData.observe(viewLifecycleOwner) {
            it?.let { (loadType, update) ->
                @Suppress("UNCHECKED_CAST")
                val result = update as NetworkResult<List<ChatroomList?>?>
                if (loadType == LoadType.INIT) {
                    handleChatroomListData(
                        ChatroomType.GROUP,
                        LoadType.INIT,
                        result,
                    )
                    MessageUtils.processMqttQueue(queue)
                } else {
                    handleChatroomListData(
                        ChatroomType.GROUP,
                        LoadType.LOAD_BACKWARD,
                        result,
                    )
                    refreshAdapters()
                }
            }
        }
        // Reads the LiveData's current value instead of the observer argument. Unlike the combined
        // observer above, an explore error here always removes the explore section.
        chatroomListViewModel.networkResultLiveData.observe(viewLifecycleOwner) {
            val exploreListResult = chatroomListViewModel.networkResultLiveData.value
            if (exploreListResult is NetworkResult.Success<*>) {
                updateExploreList(exploreListResult.data as List<ExploreItem>)
            } else if (exploreListResult is NetworkResult.Error) {
                updateExploreList(null)
            }
            refreshAdapters()
        }
        // allInfoData must hold exactly three results, or an init error is shown. Its first entry
        // must be a Success, or the list is hidden behind a connection error. Only then are
        // chatrooms loaded.
        mainViewModel?.allInfoData?.observe(viewLifecycleOwner) {
            if (it.size != 3) {
                showError(ResourceIds.initErrorMessage, null)
                return@observe
            }
            if ((it[0] as NetworkResult<*>) !is NetworkResult.Success<*>) {
                binding.listView.visibility = View.GONE
                showError(ResourceIds.connectionErrorMessage, null)
            } else {
                loadChatrooms()
            }
        }
    }

    // endregion

    // region Realtime Events

    private fun observeRealtimeEvents() {
        // Only a deletion of a chatroom's last message matters: if its status is 1 it becomes 0
        // and that row alone is redrawn. Deletions of older messages, or of chatrooms not in the
        // list, are ignored.
        EventBus.getInstance().getEventChannel(DeleteMessageEvent::class.java).observe(
            viewLifecycleOwner,
            onEvent = { event ->
                val index = chatroomListAdapter.items.indexOfFirst { it?.id == event.chatroomId }
                if (index != -1) {
                    val chatroom = chatroomListAdapter.items[index]
                    if (chatroom?.lastMessageId == event.messageId) {
                        if (chatroom.lastMessageStatus == 1) {
                            chatroom.lastMessageStatus = 0
                            chatroomListAdapter.notifyItemChanged(index)
                        }
                    }
                }
            },
        )

        // Events are parsed twice: once as BaseEvent<Any> to read the event name, then again with
        // the typed token for that name. Any parse failure yields null and the event is dropped
        // without notice, as are unknown event names.
        EventBus.getInstance().getEventChannel(MqttEvent::class.java).observe(
            viewLifecycleOwner,
            onEvent = { event ->
                if (topics.contains(event.topic)) {
                    if (loading) {
                        queue.add(event)
                    } else {
                        val message = event.message.toString()
                        val baseEvent = try {
                            Gson().fromJson<BaseEvent<Any>>(
                                message,
                                GroupChatroomListMqttBaseEventTypeToken().type,
                            )
                        } catch (ex: Exception) {
                            null
                        }
                        when (baseEvent?.event) {
                            "CREATE_MESSAGE" -> {
                                val createEvent = try {
                                    Gson().fromJson<BaseEvent<CreateMessageEvent>>(
                                        message,
                                        GroupChatroomListCreateMessageEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                createEvent?.data?.let { data ->
                                    if (chatroomListAdapter.isEmptyPlaceholder() && getListVersion() == TabMode.OLD) {
                                        // In OLD mode, a first message that arrives while only the
                                        // empty placeholder is shown reloads both the profile and
                                        // the full list. This matters because refreshAdapters
                                        // removed the header and explore sections when the list
                                        // was empty.
                                        accountViewModel.loadProfile()
                                        chatroomListViewModel.loadChatrooms()
                                    }
                                    // The flag is true when the current user sent the last
                                    // message.
                                    chatroomListAdapter.addItem(
                                        data.chatroom,
                                        data.chatroom.lastMessageCreatorId == ChatsManager.getInstance().userId,
                                    )
                                    // A new message can change the unread state, so the main
                                    // screen's refresh flag is recomputed.
                                    fragmentAfterRead()
                                    // if not sender
                                    if (data.chatroom.lastMessageCreatorId != ChatsManager.getInstance().userId) {
                                        // Only messages from other users fire the
                                        // OpenSplashFragment parent's callback.
                                        if (parentFragment is OpenSplashFragment) {
                                            (parentFragment as OpenSplashFragment).callback?.invoke()
                                        }
                                    }
                                    (binding.listView.layoutManager as? LinearLayoutManager)?.let {
                                        // Keeps the newest chatroom in view only when the user is
                                        // already at the top. With the first visible position at 0
                                        // the list scrolls to 0; at position 5 it stays where it
                                        // is.
                                        if (it.findFirstVisibleItemPosition() == 0) {
                                            binding.listView.scrollToPosition(0)
                                        }
                                    }
                                }
                            }

                            "READ_MESSAGE" -> {
                                val readEvent = try {
                                    Gson().fromJson<BaseEvent<ReadMessageEvent>>(
                                        message,
                                        GroupChatroomListReadMessageEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                readEvent?.data?.let { data ->
                                    if (data.userId == ChatsManager.getInstance().userId) {
                                        // Only read receipts from the current user change the
                                        // list, but the unread flag is recomputed for every read
                                        // event.
                                        chatroomListAdapter.markUnreadById(data.messageId)
                                    }
                                    fragmentAfterRead()
                                }
                            }

                            "BLOCK_MESSAGE" -> {
                                val blockEvent = try {
                                    Gson().fromJson<BaseEvent<BlockMessageEvent>>(
                                        message,
                                        GroupChatroomListBlockMessageEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                // Updates the status of every message id in the list within that
                                // chatroom.
                                blockEvent?.data?.let { data ->
                                    chatroomListAdapter.updateMessageStatus(data.chatroomId, data.messageIdList)
                                }
                            }

                            "USER_LEFT_CHATROOM" -> {
                                val leftEvent = try {
                                    Gson().fromJson<BaseEvent<LeftChatroomEvent>>(
                                        message,
                                        GroupChatroomListUserLeftChatroomEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                leftEvent?.data?.let { data ->
                                    if (data.userId == ChatsManager.getInstance().userId) {
                                        // Only the current user leaving removes the chatroom;
                                        // others leaving leave the list unchanged.
                                        chatroomListAdapter.removeById(data.chatroomId)
                                    }
                                }
                            }

                            "USER_BLOCKED_FROM_CHAT_ROOM" -> {
                                // The blocked event is read with the LeftChatroomEvent payload
                                // shape but its own type token, and, as with leaving, only affects
                                // the list when the current user is the one blocked.
                                val blockedEvent = try {
                                    Gson().fromJson<BaseEvent<LeftChatroomEvent>>(
                                        message,
                                        GroupChatroomListUserBlockedFromChatroomEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                blockedEvent?.data?.let { data ->
                                    if (data.userId == ChatsManager.getInstance().userId) {
                                        chatroomListAdapter.removeById(data.chatroomId)
                                    }
                                }
                            }

                            "JOIN_CHATROOM" -> {
                                val joinEvent = try {
                                    Gson().fromJson<BaseEvent<JoinChatroomEvent>>(
                                        message,
                                        GroupChatroomListJoinChatroomEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                // Acts only when the current user is among the joined ids. The
                                // chatroom is added with a third argument of false, and the same
                                // chatroom is then removed from the explore section so it is not
                                // offered for joining again.
                                joinEvent?.data?.let { data ->
                                    if (data.userIdList.firstOrNull { userId ->
                                            userId == ChatsManager.getInstance().userId
                                        } != null
                                    ) {
                                        chatroomListAdapter.addItem(
                                            data.chatroom,
                                            data.chatroom.lastMessageCreatorId == ChatsManager.getInstance().userId,
                                            false,
                                        )
                                        removeExploreItemAndRefresh(data.chatroomId)
                                    }
                                }
                            }

                            "EDITED_CHATROOM" -> {
                                val editedEvent = try {
                                    Gson().fromJson<BaseEvent<EditedChatroomEvent>>(
                                        message,
                                        GroupChatroomListEditedChatroomEventTypeToken().type,
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                                // Hands the whole edit payload to the adapter, which applies it to
                                // the matching chatroom.
                                editedEvent?.data?.let { data ->
                                    chatroomListAdapter.updateEditedChat(data)
                                }
                            }

                            else -> {

                            }
                        }
                    }
                }
            },
        )
        // Draws the header with whatever profile is already held, without waiting for the next
        // profile fetch.
        refreshUserInfoCard()
    }

    // endregion

    // region Callbacks

    override fun trackChatroomClick(chatroomListItem: ChatroomList) {
        // NEW mode opens GroupChatroomFragment directly in the shared container; OLD mode, or no
        // version, goes through a deeplink instead.
        super.trackChatroomClick(chatroomListItem)
        val id = chatroomListItem.id
        when (getListVersion()) {
            TabMode.NEW -> {
                openChatroomFragment(id)
            }

            else -> {
                openChatroomByDeeplink(id)
            }
        }
    }

    /**
     * A load-more request only re-evaluates the sections; once loadMoreScrollListener reports no
     * more pages, refreshAdapters appends the explore section.
     */
    override fun onLoadMoreRequested() {
        refreshAdapters()
    }

    // endregion

    // region Helpers

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the start calls in setupViewModels; the view models belong to the activity
        // and outlive this view.
        accountViewModel.stop()
        chatroomListViewModel.stop()
    }

    /**
     * Fetches older chatrooms before lastTime; the result comes back through
     * chatroomUpdatesLiveData as a non-INIT update.
     */
    override fun loadMore(lastTime: Long) {
        chatroomListViewModel.loadChatroomUpdates(LoadType.LOAD_BACKWARD, lastTime)
    }

    /**
     * Topic subscription and event observers are set up together, so MQTT events are only handled
     * after loadData runs.
     */
    override fun loadData() {
        subscribeTopics()
        observeRealtimeEvents()
    }

    override fun refresh() {
        loadChatrooms()
    }

    /**
     * Clears the queue first so events from before this load are not replayed over the new data.
     * In non-NEW modes the profile is reloaded when the list is empty or no load is running. NEW
     * mode asks for updates up to now plus loadWindowMillis; the other modes do a full list load.
     */
    private fun loadChatrooms() {
        queue.clear()
        binding.headerBinding.contentLayout.visibility = View.GONE
        val empty = chatroomListAdapter.isEmptyPlaceholder()
        if (empty || !loading) {
            if (getListVersion() != TabMode.NEW) accountViewModel.loadProfile()
        }
        if (getListVersion() == TabMode.NEW) {
            chatroomListViewModel.loadChatroomUpdates(LoadType.INIT, Util.currentTimeMillis() + loadWindowMillis)
        } else {
            chatroomListViewModel.loadChatrooms()
        }
    }

    /**
     * Does nothing unless a fragment manager, the settings and the chatroom id are all present;
     * otherwise the chatroom path plus id is built into a deeplink and opened through
     * ChatsManager.
     */
    private fun openChatroomByDeeplink(chatroomId: Long?) {
        val fragmentManager =
            ChatsManager.getInstance().validFragmentManagerRef?.get()
        val settings = ChatsManager.getInstance().settings
        if (fragmentManager != null && settings != null && chatroomId != null) {
            ChatsManager.getInstance().openChats(
                this@GroupChatroomListFragment.requireContext(),
                fragmentManager,
                ChatsManager.getInstance().containerId,
                settings,
                ChatsManager.getInstance().user,
                DeeplinkHandler.buildDeeplinkUrl("${DeeplinkEnum.Chatroom.path}/$chatroomId"),
            )
        }
    }

    /**
     * A null id becomes -1L. The target fragment is created even when no fragment manager is left,
     * but it is only added when one exists.
     */
    private fun openChatroomFragment(chatroomId: Long?) {
        val fragmentManager =
            ChatsManager.getInstance().validFragmentManagerRef?.get()
        val targetFragment =
            GroupChatroomFragment
                .newInstance(
                    chatroomId ?: -1L,
                )
        fragmentManager?.run {
            val containerId = ChatsManager.getInstance().containerId
            Log.d("FragmentUtils", "add or show fragment => " + GroupChatroomFragment::class.java.simpleName)
            FragmentNavigator.addOrShow(
                AddOrShowFragmentAction(
                    this,
                    targetFragment,
                    containerId,
                ),
            )
        }
    }

    /**
     * Removing one explore item can change whether the explore section should be shown, so the
     * adapters are re-evaluated.
     */
    private fun removeExploreItemAndRefresh(chatroomId: Long) {
        exploreListAdapter.removeItemById(chatroomId)
        refreshAdapters()
    }

    /**
     * A null entry is put first: items [a, b] become [null, a, b]. A null or empty list removes
     * the explore section but leaves its old items in the adapter.
     */
    private fun updateExploreList(newList: List<ExploreItem>?) {
        if (!newList.isNullOrEmpty()) {
            val list = mutableListOf<ExploreItem?>()
            list.add(null)
            list.addAll(newList)
            exploreListAdapter.updateItems(list)
        } else {
            concatAdapter.removeAdapter(exploreListAdapter)
        }
    }

    /**
     * An empty list keeps only the placeholder. Otherwise, outside NEW mode, the header goes back
     * to index 0 and the explore section to index 2, after the header and the list. ConcatAdapter
     * ignores an adapter that is already added, so repeat calls leave the order unchanged.
     */
    private fun refreshAdapters() {
        val empty = chatroomListAdapter.isEmptyPlaceholder()
        if (empty) {
            concatAdapter.removeAdapter(userInfoCardAdapter)
            concatAdapter.removeAdapter(exploreListAdapter)
        } else {
            if (getListVersion() != TabMode.NEW) {
                concatAdapter.addAdapter(0, userInfoCardAdapter)
                chatroomListAdapter.lastIndex().let {
                    // The "watch all" highlight is on only when the chatroom list's lastIndex is
                    // 0, and position 0 of the explore adapter is redrawn to show it.
                    exploreListAdapter.updateWatchAllHighlight(it == 0)
                    exploreListAdapter.notifyItemChanged(0)
                }
                // Explore is shown only when it has items and no more chatroom pages remain, so it
                // always follows the last chatroom.
                if (!exploreListAdapter.isEmptyState() && !loadMoreScrollListener.hasMore) {
                    concatAdapter.addAdapter(2, exploreListAdapter)
                } else {
                    concatAdapter.removeAdapter(exploreListAdapter)
                }
            }
        }
    }

    // Tells the main screen whether any chatroom is still unread, after a read or a new message
    private fun fragmentAfterRead() {
        // hasUnread checks the chatrooms currently held by the list.
        mainViewModel?.setRefreshFlag(hasUnread())
    }

    /**
     * Copies the latest profile into the header. Position 0 of the ConcatAdapter is redrawn only
     * when the header is attached, since otherwise position 0 belongs to another section.
     */
    private fun refreshUserInfoCard() {
        userInfoCardAdapter.userProfile = accountViewModel.getProfileData().value
        if (userInfoCardAdapter in concatAdapter.adapters) {
            concatAdapter.notifyItemChanged(0)
        }
    }

    // endregion
}
