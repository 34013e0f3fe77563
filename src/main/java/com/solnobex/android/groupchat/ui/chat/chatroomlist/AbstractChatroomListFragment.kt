/*
 * Base fragment for a chat room list screen: subclasses supply the chat type, tab mode, MQTT view
 * key and topics, and implement loadData, refresh and loadMore, while this class builds the list,
 * the view models and the error header. onViewCreated runs setupRecyclerView before
 * setupViewModels, so the adapter exists before the languageData observer writes to it. It then
 * starts watching connection events and calls loadData, plus refresh unless the tab is NEW.
 * Subclasses pass each page result to handleChatroomListData, which fills or appends to the
 * adapter, or shows an error when the first load fails on an empty list. The loading flag and the
 * queue are shared with subclasses, and reconnectPending links a disconnect event to a single
 * reload on the next connect.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.customerchat.api.UserRepository2 as ApiUserRepository2
import app.customerchat.api.ChatroomRepository
import repository.CustomerChatApi
import app.database.NetworkManager
import app.resources.ChatsManager
import app.resources.ResourceIds
import app.ui.binding.ListScreenBinding

import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.event.ConnectEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.ui.OpenSplashFragment
import com.solnobex.android.groupchat.ui.chat.chatroom.HssChatroomFragment
import com.solnobex.android.groupchat.ui.dialog.LoadingDialog
import com.solnobex.android.groupchat.ui.main.MainFragment
import com.solnobex.android.groupchat.ui.main.MainViewModel
import com.solnobex.android.groupchat.utils.DataStorePreferences
import com.solnobex.android.groupchat.utils.EventBus
import com.solnobex.android.groupchat.utils.FragmentNavigator
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import com.solnobex.android.groupchat.utils.hasEnoughItems
import com.solnobex.android.groupchat.utils.setOnSafeClickListener

import groupchat.mqtt.MqttManager

import io.ChatroomListAdapter
import io.ChatroomListCallback as ChatroomListAdapterListener

import java.util.LinkedList
import java.util.Queue

import com.solnobex.android.groupchat.data.models.chat.BuCode
import com.solnobex.android.groupchat.data.models.chat.ChatroomType
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.TabMode

import com.solnobex.android.groupchat.listener.AnalyticsListener

import com.solnobex.android.groupchat.utils.EndlessScrollListener

abstract class AbstractChatroomListFragment : Fragment() {

    private var _binding: ListScreenBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears _binding, so only read it
     * while the view exists.
     */
    internal val binding: ListScreenBinding get() = _binding!!
    /**
     * Set in onAttach only when the host context implements AnalyticsListener; otherwise it stays
     * null and trackChatroomClick sends nothing.
     */
    protected var analyticsListener: AnalyticsListener? = null
        private set
    /**
     * Created in setupRecyclerView and handed to the adapter; handleChatroomListData and
     * onLoadMore reset its isLoading and set its hasMore.
     */
    protected lateinit var loadMoreScrollListener: EndlessScrollListener
    internal lateinit var chatroomListAdapter: ChatroomListAdapter
    protected lateinit var alertDialog: DialogFragment

    private lateinit var dataStore: DataStorePreferences

    /**
     * Stays null until setupViewModels finds an added MainFragment; every use goes through a safe
     * call, so without it the list runs without sending-flag updates or the group image URL.
     */
    protected var mainViewModel: MainViewModel? = null
        private set
    internal var hssChatroomListViewModel: HSSChatroomListViewModel? = null
    // Set when the connection drops, so the list is reloaded on reconnect
    private var reconnectPending = false

    // Whether a page load is in progress
    protected var loading = false
    // MQTT events held back while a page is loading, replayed once it arrives
    protected val queue: Queue<MqttEvent> = LinkedList()

    // Type of chats of fragments
    abstract val chatMode: ChatroomType

    // Types of tabs, shows different tab content
    abstract val tabMode: TabMode

    // Key identifying this view in MQTT subscriptions
    abstract val viewKey: String

    // Topics to be subscribed to MQTT
    abstract val topics: List<String>

// ------------------------------------
// Lifecycle Methods
// ------------------------------------


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AnalyticsListener) {
            analyticsListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentFragment
        // Created here because setupViewModels later passes it to MainViewModel; requireContext
        // works since the fragment is attached by onCreate.
        dataStore = DataStorePreferences(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = ListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupViewModels()
        observeConnectEvents()
        loadData()
        // NEW tabs rely on loadData alone; every other tab also reloads straight away.
        if (tabMode != TabMode.NEW) {
            refresh()
        }
    }

    /**
     * Filter example: a ConnectEvent whose topic is null is ignored, an empty topic applies to
     * every list, and a non-empty topic counts only if it is in topics. A disconnect sets the
     * sending flag and reconnectPending; the next connect clears both and reloads once.
     */
    private fun observeConnectEvents() {
        EventBus.getInstance().getEventChannel(ConnectEvent::class.java).observe(
            viewLifecycleOwner
        ) { connectStatus ->
            if (connectStatus.topic == null ||
                (connectStatus.topic.isNotEmpty() && !topics.contains(connectStatus.topic))) {
                return@observe
            }
            if (connectStatus.isConnected) {
                if (tabMode == TabMode.OLD) {
                    binding.emptyText.visibility = View.GONE
                }
                mainViewModel?.setSendingFlag(false)
                if (reconnectPending) {
                    reconnectPending = false
                    // Marks a page load as in progress before refresh; handleChatroomListData
                    // resets it when the result is handled.
                    loading = true
                    refresh()
                }
            } else {
                if (tabMode == TabMode.OLD) {
                    binding.emptyText.visibility = View.VISIBLE
                }
                mainViewModel?.setSendingFlag(true)
                reconnectPending = true
            }
        }
    }

    override fun onDestroyView() {
        // unsubscribeTopics uses only topics and viewKey, so it does not depend on the binding
        // cleared below.
        unsubscribeTopics()
        _binding = null
        super.onDestroyView()
    }

// ------------------------------------
// Setup Methods
// ------------------------------------

    protected open fun setupRecyclerView() {
        alertDialog = LoadingDialog()
        val linearLayoutManager = LinearLayoutManager(context)
        binding.listView.layoutManager = linearLayoutManager
        loadMoreScrollListener = object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore() {
                // post runs the adapter changes on a later main-thread pass rather than inside the
                // scroll callback.
                binding.listView.post {
                    // The cursor for the next page is the lastMessageCreateTime of the last item;
                    // if the list is empty or that time is null, no request is made and isLoading
                    // is reset so a later scroll can try again.
                    if (chatroomListAdapter.items.isNotEmpty() &&
                        chatroomListAdapter.items[chatroomListAdapter.items.size - 1]
                            ?.lastMessageCreateTime != null
                    ) {
                        // refreshLast is called here and again when handleChatroomListData clears
                        // isLoading, so it brackets the request.
                        chatroomListAdapter.refreshLast()
                        loadMore(chatroomListAdapter.items[chatroomListAdapter.items.size - 1]?.lastMessageCreateTime!!) // not null
                    } else {
                        loadMoreScrollListener.isLoading = false
                        chatroomListAdapter.refreshLast()
                    }
                }
            }
        }
        binding.listView.addOnScrollListener(loadMoreScrollListener)
        // If the parent is an OpenSplashFragment with a non-null recycledViewPool, that object is
        // added as a second scroll listener.
        if (parentFragment is OpenSplashFragment) {
            (parentFragment as OpenSplashFragment).recycledViewPool?.let {
                binding.listView.addOnScrollListener(it)
            }
        }

        // Built after loadMoreScrollListener because the adapter takes it as an argument; onRetry
        // shows the progress bar and reloads through the subclass's refresh.
        chatroomListAdapter = ChatroomListAdapter(
            tabMode, chatMode, loadMoreScrollListener, object : ChatroomListAdapterListener {
                override fun onRetry() {
                    binding.progressBar.show()
                    refresh()
                }

                override fun onChatroomClick(item: ChatroomList) {
                    trackChatroomClick(item)
                }

                override fun onLoadMore() {
                    onLoadMoreRequested()
                }
            }
        )
        // Configure error layout
        binding.headerBinding.iconImage.setOnSafeClickListener {
            // The header icon hides the error content and retries the create-info calls; if
            // mainViewModel is null only the progress bar changes.
            binding.progressBar.show()
            binding.headerBinding.contentLayout.visibility = View.GONE
            mainViewModel?.callAllCreateInfoAPI()
        }
    }

    protected open fun setupViewModels() {
        // Nothing to set up while detached
        val ctx = context ?: return

        // The fragment manager comes from ChatsManager through a reference that may be null or
        // cleared, and MainFragment is looked up in it by its simple class name.
        val fmRef = ChatsManager.getInstance().validFragmentManagerRef
        val fm = fmRef?.get()
        val mainFragment = fm
            ?.let { FragmentNavigator.findByName<MainFragment>(MainFragment::class.java.simpleName, it) }
        // MainViewModel is shared with MainFragment, so it is only set up while that fragment is added
        if (mainFragment?.isAdded == true) {
            val userRepositoryV2 = UserRepository2(
                ApiUserRepository2(NetworkManager.get(ctx))
            )
            val customerChatRepository = CustomerChatRepository(
                CustomerChatApi(
                    NetworkManager.get(ctx)
                )
            )
            val configRepository = ConfigRepository(
                ChatroomRepository(NetworkManager.get(ctx))
            )
            // Scoped to the activity, so every fragment in it that asks for
            // HSSChatroomListViewModel gets the same stored instance.
            hssChatroomListViewModel = ViewModelProvider(requireActivity(),
                HSSChatroomListViewModel().createFactory()
            ).get(HSSChatroomListViewModel::class.java)

            // ViewModelProvider returns the MainViewModel already stored for mainFragment if there
            // is one, so the repositories built above matter only when none exists yet.
            mainViewModel = ViewModelProvider(
                mainFragment,
                MainViewModel(
                    userRepositoryV2,
                    customerChatRepository,
                    configRepository,
                    dataStore
                ).createFactory()
            ).get(MainViewModel::class.java)

            // Each languageData value is cast to String? and passed to the adapter as the group
            // image URL.
            mainViewModel?.languageData?.observe(
                viewLifecycleOwner
            ) { env ->
                chatroomListAdapter.setGroupImageUrl(env as String?)
            }
        }
    }

// ------------------------------------
// Loading Methods
// ------------------------------------

    /**
     * Called once the view has been set up
     */
    abstract fun loadData()

    /**
     * Reload the list
     */
    abstract fun refresh()

    /**
     * Receives the lastMessageCreateTime of the current last list item as the cursor for the next
     * page.
     */
    abstract fun loadMore(lastTime: Long)

    /**
     * Any pending load-more state is cleared first, whatever the result. A failure only changes
     * the list on an INIT with no items; a failed LOAD_BACKWARD, or a failed INIT on a non-empty
     * list, keeps the current items. The early error returns skip the final reset of loading and
     * the list visibility.
     */
    protected fun handleChatroomListData(
        chatModeEnum: ChatroomType, apiActionEnum: LoadType,
        pResult: NetworkResult<List<ChatroomList?>?>?,
        noMoreData: Boolean? = null
    ) {
        if (loadMoreScrollListener.isLoading) {
            loadMoreScrollListener.isLoading = false
            chatroomListAdapter.refreshLast()
        }
        if (pResult is NetworkResult.Success && pResult.data != null) {
            val pVolunteers = pResult.data
            if (apiActionEnum == LoadType.INIT) {
                // A non-null noMoreData is stored into hasMore as it is; otherwise hasEnoughItems
                // on the page decides.
                loadMoreScrollListener.hasMore = noMoreData ?: hasEnoughItems(pVolunteers)
                val results: MutableList<ChatroomList?> = ArrayList()
                if (tabMode == TabMode.OLD) {
                    // Note: add empty leading item for the old tab layout
                    results.add(ChatroomList())
                }
                results.addAll(pVolunteers)
                chatroomListAdapter.updateItems(results)
            } else if (apiActionEnum == LoadType.LOAD_BACKWARD) {
                // Note: drop loaded items that are already in the list
                var alreadyContentSize = 0
                // A remote item is dropped only if an item with the same id is already listed and
                // its own messageTypeCode is null; items with a messageTypeCode are always kept.
                val vols = pVolunteers.map { remote ->
                    if (chatroomListAdapter.items.findLast { local ->
                            local?.id == remote?.id && (remote?.messageTypeCode == null)
                        } != null
                    ) {
                        alreadyContentSize++
                        null
                    } else {
                        remote
                    }
                }.filterNotNull()
                // Note: if all items exists in current page, maybe no data more
                loadMoreScrollListener.hasMore = hasEnoughItems(vols, 50 - alreadyContentSize)
                chatroomListAdapter.appendItems(vols)
            }
        } else if (apiActionEnum == LoadType.INIT && chatroomListAdapter.items.isEmpty()) {
            // Entry 1 of allInfoData is checked for group chats and entry 2 for customer chats; if
            // mainViewModel is null both are null and count as failures.
            val groups = mainViewModel?.allInfoData?.value
            val group = groups?.get(1) as? NetworkResult<*>
            val customerGroups = mainViewModel?.allInfoData?.value
            val customerGroup = customerGroups?.get(2) as? NetworkResult<*>
            // Example: for ALL with entry 1 a Success and entry 2 an Error, the customer chat
            // error header is shown and the list is left untouched.
            if (chatModeEnum == ChatroomType.GROUP && group !is NetworkResult.Success<*>) {
                showError(ResourceIds.groupChatError, pResult)
                return
            } else if (chatModeEnum == ChatroomType.CUSTOMER && customerGroup !is NetworkResult.Success<*>) {
                showError(ResourceIds.customerChatError, pResult)
                return
            } else if (chatModeEnum == ChatroomType.ALL || chatModeEnum == ChatroomType.UNREAD) {
                if (group !is NetworkResult.Success<*>) {
                    showError(ResourceIds.groupChatError, pResult)
                    return
                } else if (customerGroup !is NetworkResult.Success<*>) {
                    showError(ResourceIds.customerChatError, pResult)
                    return
                }
            }
            // When the needed create-info results succeeded, the failure is shown inside the list
            // instead, as one null item after the adapter receives the result.
            chatroomListAdapter.setErrorFromResult(pResult)
            val groupError = ArrayList<ChatroomList?>()
            groupError.add(null)
            chatroomListAdapter.updateItems(groupError)
        }
        loading = false
        binding.progressBar.hide()
        binding.listView.visibility = View.VISIBLE
    }

    /**
     * Hook for the adapter's onLoadMore callback; it does nothing unless a subclass overrides it.
     */
    protected open fun onLoadMoreRequested() {}

// ------------------------------------
// Helper Methods
// ------------------------------------

    protected fun hasUnread(): Boolean {
        // Null items never count as unread.
        return chatroomListAdapter.items.any { it?.isUnread == true }
    }

    protected fun openHssChatroom(token: String) {
        val hssChatroomFragment = HssChatroomFragment.newInstance(token)
        // Navigation goes through FragmentNavigator, not this fragment's own fragment manager.
        FragmentNavigator.navigateTo(hssChatroomFragment)
    }

    /**
     * Branches compare type codes, not enum values. Example: a customer chat with buCode
     * LITTLE_MALL and id 42 is labelled by joining "theplace_customer_chat" and "42"; HSS chats
     * use messageTypeCode instead of id.
     */
    protected open fun trackChatroomClick(chatroomListItem: ChatroomList) {
        when (chatroomListItem.chatroomTypeEnum.code) {
            ChatroomType.CUSTOMER.code -> if (chatroomListItem.buCode == BuCode.LITTLE_MALL) {
                analyticsListener?.pingGAEvent(
                    "chicchat_chats",
                    "chatroom",
                    Util.joinLabels("theplace_customer_chat", chatroomListItem.id.toString()),
                    0
                )
            } else {
                analyticsListener?.pingGAEvent(
                    "chicchat_chats",
                    "chatroom",
                    Util.joinLabels("hktvmall_customer_chat", chatroomListItem.id.toString()),
                    0
                )
            }
            ChatroomType.HSS.code -> analyticsListener?.pingGAEvent(
                "chicchat_chats",
                "chatroom",
                Util.joinLabels("HSS", chatroomListItem.messageTypeCode.toString()),
                0
            )
            else -> analyticsListener?.pingGAEvent(
                "chicchat_chats",
                "chatroom",
                Util.joinLabels("chicchat", chatroomListItem.id.toString()),
                0
            )
        }
    }

    protected open fun showError(region: Int, result: NetworkResult<List<ChatroomList?>?>?) {
        // The code is only taken from a NetworkResult.Error; any other result, or null, passes a
        // null code to buildErrorString.
        val code = (result as? NetworkResult.Error)?.error?.code
        val errorCode = Util.buildErrorString(
            getString(region), code, ChatsManager.getInstance().settings?.appHost
        )
        binding.progressBar.hide()
        // The list is hidden and the header's error content shown in its place until a retry or a
        // successful load makes the list visible again.
        binding.listView.visibility = View.GONE
        binding.headerBinding.contentLayout.visibility = View.VISIBLE
        binding.headerBinding.subtitleText.text = errorCode
    }

    /**
     * Each topic is first registered against viewKey and then subscribed; subclasses must call
     * this themselves, while onDestroyView undoes it through unsubscribeTopics.
     */
    protected fun subscribeTopics() {
        for (topic in topics) {
            MqttManager.getInstance().addViewSubscription(topic, viewKey, true)
            MqttManager.getInstance().subscribe(topic)
        }
    }

    private fun unsubscribeTopics() {
        // Mirrors subscribeTopics for the same topics and viewKey, removing the view registration
        // before unsubscribing.
        for (topic in topics) {
            MqttManager.getInstance().removeViewSubscription(topic, viewKey)
            MqttManager.getInstance().unsubscribe(topic)
        }
    }
}
