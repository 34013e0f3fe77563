/*
 * Shared base for the combined chatroom tabs, tying one paged list to both the REST loads and the
 * live MQTT feed. setupViewModels builds the tab's list view model over two repositories that
 * share one NetworkManager, and keeps the tab's loader running while the view is started. It calls
 * refresh once the first of the three init results succeeds. refresh asks for the first page of
 * PAGE_SIZE rows and loadMore for older ones; every result comes back through showResult, which
 * fills the adapter and then replays events queued during the load. observeMqttEvents reads each
 * event's name from one envelope parse, handles block and leave events itself and passes the rest
 * to onTabEvent.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.customerchat.api.ChatApi
import app.database.NetworkManager
import app.resources.ChatsManager
import app.resources.ResourceIds
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import com.solnobex.android.groupchat.data.models.chat.LoadType
import com.solnobex.android.groupchat.data.models.chat.TabMode
import com.solnobex.android.groupchat.data.models.event.BaseEvent
import com.solnobex.android.groupchat.data.models.event.MqttEvent
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.CustomerChatRepository
import com.solnobex.android.groupchat.ui.OpenSplashFragment
import com.solnobex.android.groupchat.utils.EventBus
import com.solnobex.android.groupchat.utils.MessageUtils
import com.solnobex.android.groupchat.utils.Util
import com.solnobex.android.groupchat.utils.createFactory
import io.MergeChatroomListData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repository.CustomerChatApi

/**
 * The tabs that list group, customer and HSS chatrooms together (ALL and UNREAD). The list pages
 * through the tab's [ChatroomListViewModel]; the HSS rows are merged in by the tab's loader; live
 * events of both chat kinds update the rows, those the tabs treat apart through [onTabEvent].
 */
abstract class CombinedChatroomListFragment : AbstractChatroomListFragment() {

    companion object {
        /**
         * Rows requested per call, the same for the first page and for every older page.
         */
        private const val PAGE_SIZE = 50

        /** The tab with its TabMode under "version", which [tabMode] reads back */
        internal fun <F : CombinedChatroomListFragment> F.withVersion(version: TabMode): F = apply {
            // A new Bundle replaces the whole arguments, so anything set on the fragment before
            // withVersion is lost.
            arguments = Bundle().apply {
                putSerializable("version", version)
            }
        }
    }

    /**
     * Assigned in setupViewModels; since it is lateinit, any read before that throws.
     */
    protected lateinit var listViewModel: ChatroomListViewModel

    /**
     * Falls back to OLD when no version argument was stored.
     */
    override val tabMode: TabMode
        get() = getVersion() ?: TabMode.OLD

    /**
     * Rebuilt from ChatsManager on each read; observeMqttEvents ignores events on any other topic,
     * so both chat kinds must stay in this list.
     */
    override val topics: List<String>
        get() = listOf(
            "hktv/group_chat/user/${ChatsManager.getInstance().userId}",
            "customer_chat/${ChatsManager.getInstance().systemCode}/${ChatsManager.getInstance().tokenUserId}"
        )

    /** The tab's list view model, for the view model store to keep */
    protected abstract fun newListViewModel(
        chatRepository: ChatRepository,
        customerChatRepository: CustomerChatRepository
    ): ChatroomListViewModel

    /** The tab's loader, which merges its HSS rows into the list */
    protected abstract fun hssRowsLoader(): suspend (CoroutineScope) -> Unit

    /** The live events that the tab handles in its own way */
    protected abstract fun onTabEvent(type: String?, message: String, userId: String?)

    /**
     * From TIRAMISU on, the typed getSerializable overload is used; older releases need the
     * untyped call and a cast.
     */
    private fun getVersion(): TabMode? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arguments?.getSerializable("version", TabMode::class.java)
    } else {
        @Suppress("DEPRECATION") arguments?.getSerializable("version") as TabMode?
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding.listView.adapter = chatroomListAdapter
    }

    override fun setupViewModels() {
        super.setupViewModels()
        val networkManager = NetworkManager.get(requireContext())
        // A new instance is built on every call, but ViewModelProvider keys its store by class, so
        // after recreation it returns the stored instance and this one goes unused.
        val viewModel = newListViewModel(
            ChatRepository(ChatApi(networkManager)),
            CustomerChatRepository(CustomerChatApi(networkManager))
        )
        listViewModel = ViewModelProvider(this, viewModel.createFactory())[viewModel.javaClass]

        listViewModel.resultLiveData.observe(viewLifecycleOwner) { showResult(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle starts the loader each time the view reaches STARTED and cancels
            // it when the view stops, so the loader may run many times.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, hssRowsLoader())
        }
        // As on the group tab: three init results, of which the MQTT token decides the load
        mainViewModel?.allInfoData?.observe(viewLifecycleOwner) { result ->
            if (result.size != 3) {
                // A list of any other size shows the init error; only a failed first element shows
                // the connection error and hides the list.
                showError(ResourceIds.initErrorMessage, null)
                return@observe
            }
            if ((result[0] as NetworkResult<*>) !is NetworkResult.Success<*>) {
                binding.listView.visibility = View.GONE
                showError(ResourceIds.connectionErrorMessage, null)
            } else {
                // Only this path loads a page; both error paths leave the list without data.
                refresh()
            }
        }
    }

    private fun showResult(data: MergeChatroomListData?) {
        // Null values from the LiveData are ignored.
        data ?: return
        val result = data.result
        // Only the exact value true takes this path; null and false go through the page handling
        // below.
        if (data.isUpdateHssOnly == true) {
            // HSS rows held back after a page: only those not listed yet are added below it
            val shown = chatroomListAdapter.items.mapNotNull { it?.messageTypeCode }.toSet()
            (result as? NetworkResult.Success)?.data
                ?.filter { it != null && it.messageTypeCode !in shown }
                ?.let { chatroomListAdapter.appendItems(it) }
            // Example: with codes A and B listed, incoming B and C append only C. This path
            // returns before the queue is replayed and before the refresh flag is updated.
            return
        }
        // A later page may repeat a row that an earlier request left over
        val page = if (data.apiActionEnum == LoadType.LOAD_BACKWARD && result is NetworkResult.Success) {
            // Rows count as the same when type, id and messageTypeCode all match, and the first is
            // kept; two rows with id 7, the same type and no code become one. Rows already listed
            // are not compared here, and INIT pages pass through untouched.
            NetworkResult.Success(result.data?.distinctBy { Triple(it?.chatroomTypeEnum, it?.id, it?.messageTypeCode) })
        } else {
            result
        }
        // The page is handed on before the queue is replayed, so queued events act on rows that
        // include it.
        handleChatroomListData(chatMode, data.apiActionEnum, page, data.isLoadMore)
        MessageUtils.processMqttQueue(queue)
        // The refresh flag follows hasUnread after every page and, in observeMqttEvents, after
        // every live event.
        mainViewModel?.setRefreshFlag(hasUnread())
    }

    /**
     * Any exception from Gson, such as malformed JSON or a payload that does not match T, gives
     * null, so the callers' ?.data chains drop the event silently. A new Gson is built on every
     * call.
     */
    protected fun <T> parse(message: String, token: TypeToken<BaseEvent<T>>): BaseEvent<T>? = try {
        Gson().fromJson<BaseEvent<T>>(message, token.type)
    } catch (ex: Exception) {
        null
    }

    /**
     * isSender false marks a row from someone else; only then is the parent's callback run, and
     * only when the parent is an OpenSplashFragment.
     */
    protected fun addChatroom(chatroom: ChatroomList, isSender: Boolean, isUnread: Boolean?) {
        chatroomListAdapter.addItem(chatroom, isSender, isUnread)
        if (!isSender) {
            (parentFragment as? OpenSplashFragment)?.callback?.invoke()
        }
        // The list follows a new top row only when it is already at the top
        if ((binding.listView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() == 0) {
            binding.listView.scrollToPosition(0)
        }
    }

    private fun observeMqttEvents() {
        // Observed through the view lifecycle, so delivery stops when the view is destroyed.
        EventBus.getInstance().getEventChannel(MqttEvent::class.java).observe(viewLifecycleOwner) { event ->
            if (event.topic !in topics) return@observe
            // Events that come while a page loads are replayed once it is shown
            if (loading) {
                queue.add(event)
                return@observe
            }
            // The raw text is kept so each branch can parse it again with its own typed token.
            val message = event.message.toString()
            val userId = ChatsManager.getInstance().userId
            // If even the envelope fails to parse, type is null and the message still goes to
            // onTabEvent, where neither tab's when has a branch for null.
            val baseEvent = parse(message, CombinedChatroomListMqttBaseEventTypeToken())
            // Group chat events name themselves in event, customer chat events in notifyType
            when (val type = baseEvent?.event ?: baseEvent?.notifyType) {
                "BLOCK_MESSAGE" -> parse(message, CombinedChatroomListBlockMessageEventTypeToken())
                    ?.data?.let { d -> chatroomListAdapter.updateMessageStatus(d.chatroomId, d.messageIdList) }

                "USER_LEFT_CHATROOM" -> parse(message, CombinedChatroomListUserLeftChatroomEventTypeToken())
                    ?.data?.let { d -> if (d.userId == userId) chatroomListAdapter.removeById(d.chatroomId) }

                "USER_BLOCKED_FROM_CHAT_ROOM" -> parse(message, CombinedChatroomListUserBlockedFromChatroomEventTypeToken())
                    ?.data?.let { d -> if (d.userId == userId) chatroomListAdapter.removeById(d.chatroomId) }

                else -> onTabEvent(type, message, userId)
            }
            // Runs after every event that gets past the queue check, even one that changed no row.
            mainViewModel?.setRefreshFlag(hasUnread())
        }
    }

    override fun loadData() {
        subscribeTopics()
        observeMqttEvents()
    }

    override fun refresh() {
        // The fresh first page already holds what the queued events would change
        queue.clear()
        binding.headerBinding.contentLayout.visibility = View.GONE
        // The HSS list is fetched alongside the first page; the ?. skips it when there is no HSS
        // view model.
        hssChatroomListViewModel?.fetchHSSChatroomList()
        viewLifecycleOwner.lifecycleScope.launch {
            // INIT from the current time restarts the paging.
            listViewModel.load(PAGE_SIZE, Util.currentTimeMillis(), LoadType.INIT)
        }
    }

    override fun loadMore(lastTime: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            // lastTime is the caller's paging cursor; LOAD_BACKWARD is the load type that
            // showResult de-duplicates.
            listViewModel.load(PAGE_SIZE, lastTime, LoadType.LOAD_BACKWARD)
        }
    }
}
