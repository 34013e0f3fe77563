/*
 * Shows the customer-chat chatroom list, fed by an activity-scoped view model and kept live by
 * MQTT events on two per-user topics. setupViewModels wires the observers. Once both view-model
 * LiveData hold values, notifyDataChanged passes the shop name and list data on, then hands queued
 * MQTT events to MessageUtils.processMqttQueue. When the main config reports a successful MQTT
 * token, refresh reloads from the current time. loadData subscribes to the topics and starts
 * handling events. Events that arrive while loading is set are queued rather than applied.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.mapper.ChatroomListMapper
import repository.CustomerChatApi
import app.database.NetworkManager
import app.resources.ChatsManager
import app.resources.ResourceIds
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.ChatroomListEmptyImage
import com.solnobex.android.groupchat.data.models.config.MqttJwt
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.models.event.NewDialogueEvent
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.ui.OpenSplashFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.CustomerChatroomFragment
import com.solnobex.android.groupchat.utils.DeeplinkHandler
import com.solnobex.android.groupchat.utils.EventBus
import com.solnobex.android.groupchat.utils.FragmentNavigator.executeAddOrShowFragment
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.data.models.chat.BuCode
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.utils.DeeplinkEnum
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.QuickActionType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import java.util.UUID

class CustomerChatroomListFragment : AbstractChatroomListFragment() {

    /**
     * The random UUID suffix gives each fragment instance its own tag, and therefore its own
     * viewKey, even when several list fragments exist at once.
     */
    private val tag = "CustomerChatroomListFragment-" + UUID.randomUUID()
    private lateinit var viewModel: CustomerChatroomListViewModel

    override val viewKey: String = tag

    companion object {
        /**
         * The TabMode is stored under the "version" key, which getVersion reads back.
         */
        fun newInstance(version: TabMode) = CustomerChatroomListFragment().apply {
            arguments = Bundle().apply {
                putSerializable("version", version)
            }
        }
    }

    override val chatMode: ChatroomType
        get() = ChatroomType.CUSTOMER

    override val tabMode: TabMode
        get() = getVersion() ?: TabMode.OLD

    /**
     * API 33 and above use the typed getSerializable, and older releases cast the untyped result.
     * Both return null when there are no arguments or no "version" entry, and tabMode then falls
     * back to OLD.
     */
    private fun getVersion(): TabMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arguments?.getSerializable("version", TabMode::class.java)
    } else {
        @Suppress("DEPRECATION") arguments?.getSerializable("version") as TabMode?
    }

    /**
     * Rebuilt from ChatsManager on every access, so it reflects the current user and system code.
     * observeMqttEvents drops any event whose topic is not in this list.
     */
    override val topics: List<String>
        get() = listOf(
        "hktv/group_chat/user/${ChatsManager.getInstance().userId}",
        "customer_chat/${ChatsManager.getInstance().systemCode}/${ChatsManager.getInstance().tokenUserId}"
    )

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding.listView.adapter = chatroomListAdapter
    }

    override fun setupViewModels() {
        super.setupViewModels()
        val apiService = CustomerChatApi(NetworkManager.get(requireContext()))
        // Scoped to requireActivity(), so fragment instances in the same activity share one
        // CustomerChatroomListViewModel, and it outlives this fragment's view.
        viewModel = ViewModelProvider(
                requireActivity(), CustomerChatroomListViewModel(CustomerChatRepository(apiService)).createFactory()
            )[CustomerChatroomListViewModel::class.java]

        // Both observers call notifyDataChanged, which does nothing until uiState and
        // resultLiveData both have values, so arrival order does not matter.
        viewModel.uiState.observe(viewLifecycleOwner) { notifyDataChanged() }
        viewModel.resultLiveData.observe(viewLifecycleOwner) { notifyDataChanged() }
        // Exactly three results are expected, the first being the MQTT JWT result. Any other size
        // is treated as a config load failure and stops here.
        mainViewModel?.allInfoData?.observe(viewLifecycleOwner) { result ->
            if (result.size != 3) {
                showError(ResourceIds.configLoadFailedMessage, null)
                return@observe
            }

            // Only the first element is checked. The cast is unchecked because the list holds
            // results of differing types.
            @Suppress("UNCHECKED_CAST")
            if ((result[0] as NetworkResult<MqttJwt>) !is NetworkResult.Success<*>) {
                binding.progressBar.visibility = View.GONE
                showError(ResourceIds.mqttTokenFailedMessage, null)
            } else {
                refresh()
            }
        }
        viewModel.loadInitial()
    }

    /**
     * The fragment manager is held through a weak reference. If it has already been cleared,
     * nothing is shown.
     */
    private fun showChatroomFragment(chatroomId: Long?, storeCode: String?) {
        val chatsManager: ChatsManager = ChatsManager.getInstance()
        val mWeakRefFragmentManager = chatsManager.validFragmentManagerRef
        val newFragment = CustomerChatroomFragment.newInstance(chatroomId, storeCode)

        val fragmentManager = mWeakRefFragmentManager?.get()
        fragmentManager?.executeAddOrShowFragment(containerId = chatsManager.containerId, fragment = newFragment)
    }

    /**
     * All of fragment manager, settings and chatroom id must be non-null, otherwise nothing opens.
     * For id 42 the deeplink path is the CustomerChatroom path followed by "/42".
     */
    private fun openChatroomDeeplink(chatroomId: Long?) {
        val chatsManager: ChatsManager = ChatsManager.getInstance()
        val mWeakRefFragmentManager = chatsManager.validFragmentManagerRef
        val settings = chatsManager.settings

        val fragmentManager = mWeakRefFragmentManager?.get()
        if (fragmentManager != null && settings != null && chatroomId != null) {
            chatsManager.openChats(
                requireContext(),
                fragmentManager,
                chatsManager.containerId,
                settings,
                chatsManager.user,
                DeeplinkHandler.buildDeeplinkUrl("${DeeplinkEnum.CustomerChatroom.path}/$chatroomId")
            )
        }
    }

    private fun notifyDataChanged() {
        val uiState = viewModel.uiState.value
        val resultLiveData = viewModel.resultLiveData.value

        // On any NetworkResult other than Success, the shop name is left unchanged but the list is
        // still updated.
        if (uiState != null && resultLiveData != null) {
            when (resultLiveData) {
                is NetworkResult.Success -> {
                    chatroomListAdapter.setShopName(resultLiveData.data?.value)
                }
                else -> {}
            }
            uiState.let {
                handleChatroomListData(ChatroomType.CUSTOMER, it.first, it.second)
            }
            // Queued events are processed only after the list data is handled, so updates received
            // during a load apply on top of the loaded list.
            MessageUtils.processMqttQueue(queue)
        }
    }

    private fun observeMqttEvents() {
        EventBus.getInstance().getEventChannel(MqttEvent::class.java).observe(viewLifecycleOwner) { event ->
            if (event.topic !in topics) return@observe

            // While a load is running, events are queued and applied later by notifyDataChanged.
            // refresh clears this queue.
            if (loading) {
                queue.add(event)
            } else {
                // The message is parsed once generically to read notifyType, then again with the
                // NewDialogueEvent payload type. Unknown types and unparsable messages are
                // ignored.
                when (Util.getGsonObject<BaseEvent<Any>>(event.message.toString())?.notifyType) {
                    "NEW_DIALOGUE" -> {
                        Util.getGsonObject<BaseEvent<NewDialogueEvent>>(event.message.toString())?.let {
                            it.data?.let { d ->
                                val newItem = ChatroomListMapper.toChatroomList(d.chatroom)
                                // The second argument tells whether the current token user sent
                                // the message, and the third whether the item is unread.
                                chatroomListAdapter.addItem(
                                    newItem,
                                    d.chatroom.dialogue.senderUserId == ChatsManager.getInstance().tokenUserId,
                                    newItem.isUnread
                                )

                                refresh()
                                // The parent callback fires only for messages from other users and
                                // only when the parent is an OpenSplashFragment.
                                if (d.chatroom.dialogue.senderUserId != ChatsManager.getInstance().tokenUserId && parentFragment is OpenSplashFragment) {
                                    (parentFragment as OpenSplashFragment).callback?.invoke()
                                }
                                // Scrolls to the top only if the first visible item was already
                                // position 0, so a user reading further down is not moved.
                                if ((binding.listView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0) {
                                    binding.listView.scrollToPosition(0)
                                }
                            }
                        }
                    }

                    "CLICK_DIALOGUE_ATTACHMENT" -> {
                        Util.getGsonObject<BaseEvent<NewDialogueEvent>>(event.message.toString())?.data?.let { d ->
                            val id: Long = d.chatroom?.chatroomId ?: return@let
                            d.chatroom.dialogue?.attachmentList?.firstOrNull()?.let { attachment ->
                                chatroomListAdapter.updateAttachmentClicked(id, attachment)
                            }
                        }
                    }

                    "READ_DIALOGUE" -> {
                        Util.getGsonObject<BaseEvent<NewDialogueEvent>>(event.message.toString())?.data?.let { d ->
                            if (d.chatroom.dialogue.customerUnread == false) {
                                d.chatroom.dialogue.dialogueId?.let { dialogueId ->
                                    chatroomListAdapter.markUnreadById(dialogueId.toLong())
                                }
                            }
                            refresh()
                        }
                    }
                }
            }
        }
    }

    override fun trackChatroomClick(chatroomListItem: ChatroomList) {
        super.trackChatroomClick(chatroomListItem)
        analyticsListener?.pingGAEvent(
            category = "customer_chat",
            action = "Inquiry_list_tab_chatroom",
            label = Util.joinLabels(ChatsManager.getInstance().userId, chatroomListItem.storeCode, chatroomListItem.name),
            value = 0L
        )

        // For LITTLE_MALL items, a disabled store stops here after the analytics event. Otherwise
        // the store code is opened through the THEPLACE_CHAT quick action.
        if (chatroomListItem.buCode == BuCode.LITTLE_MALL) {
            if (chatroomListItem.isStoreEnable == false) return
            DeeplinkHandler.handleActionUrl(
                actionEnum = QuickActionType.THEPLACE_CHAT,
                customUrl = chatroomListItem.storeCode,
                backUrl = ""
            )
        } else {
            val chatroomId = chatroomListItem.id
            // A null version takes the deeplink path, matching tabMode's OLD default.
            if (getVersion() == TabMode.NEW) {
                showChatroomFragment(chatroomId, chatroomListItem.storeCode)
            } else {
                openChatroomDeeplink(chatroomId)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is activity-scoped and survives the view, so its state is cleared
        // explicitly here.
        viewModel.clear()
    }

    /**
     * Topic subscription comes before event observation.
     */
    override fun loadData() {
        subscribeTopics()
        observeMqttEvents()
    }

    override fun loadMore(lastTime: Long) {
        // lastTime serves as the cursor, and LOAD_BACKWARD fetches chatrooms older than it.
        viewModel.load(LoadType.LOAD_BACKWARD, lastTime)
    }

    override fun refresh() {
        // Events queued for an earlier load are dropped, since the new load starts from the
        // current time.
        queue.clear()
        binding.headerBinding.contentLayout.visibility = View.GONE
        // Loading from the current time fetches the newest chatrooms first; older ones come
        // through loadMore with an offset.
        viewModel.load(LoadType.INIT, Util.currentTimeMillis())
    }

}
