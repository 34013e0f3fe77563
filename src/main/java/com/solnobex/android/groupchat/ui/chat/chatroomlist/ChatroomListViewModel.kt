/*
 * Builds a chat list from paged loads, a remote load and pushed HSS entries, and publishes merged,
 * newest-first snapshots to observers. load resets everything on INIT and then calls fetchPage,
 * which runs the directional loader and, for INIT only, the remote loader in parallel on the IO
 * dispatcher. loadChats then merges the buffered lists with mergeChats and posts the result.
 * updateChats handles each new HSS snapshot in its own cancellable job, skips it while a fetch is
 * in flight, and leaves unmerged entries in pendingChats for later loads. Every merge over the
 * shared lists runs under mutex, and the fetching flag lets only one fetch run at a time.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.chat.ChatroomList
import io.MergeChatroomListData
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData as ObservableData
import androidx.lifecycle.LiveData as ObservableValue
import com.solnobex.android.groupchat.data.models.chat.LoadType

/**
 * 聊天室列表核心 ViewModel。
 *
 * 負責：
 * - 管理分頁載入狀態（INIT / LOAD_BACKWARD 等）
 * - 透過 [fetchPage] 發起非同步資料拉取
 * - 將多個來源的資料合併後推送至 UI
 *
 * 子類需要實作：[loadRemote]、[fetchForward]、[fetchBackward]
 */
abstract class ChatroomListViewModel : ViewModel() {

    companion object {}

    /**
     * 頁面三種狀態：載入中 / 內容就緒 / 錯誤
     */
    sealed class ListState {
        object LoadingState : ListState()
        object ContentState : ListState()
        /**
         * Set by load only for INIT: ErrorState when fetchPage reports nothing to show,
         * ContentState once loadChats has posted.
         */
        object ErrorState : ListState()
    }

    // ======================== LiveData / 內部狀態 ========================

    /** 上次處理過的 HSS 資料，用於比對是否有變化 */
    private var mergedChats: MutableList<ChatroomList?> = mutableListOf()

    /** 尚未合併進列表的 HSS 資料，及 INIT 時 loadRemote 取得的列表 */
    internal var pendingChats: MutableList<ChatroomList?> = mutableListOf()

    /** 往後方向、等待合併的資料 */
    private var backwardChats: MutableList<ChatroomList?> = mutableListOf()

    /** 往前方向、等待合併的資料 */
    private var forwardChats: MutableList<ChatroomList?> = mutableListOf()
    /** 合併後的列表結果（供 Fragment 觀察） */
    private val _resultLiveData = ObservableData<MergeChatroomListData>()
    /**
     * Receives every merged list and every error result; onCleared posts null, so observers must
     * accept a null value.
     */
    val resultLiveData: ObservableValue<MergeChatroomListData>
        get() = _resultLiveData

    /**
     * mergeChats removes the items it consumes from the lists it is given, so each merge over
     * shared lists holds this lock, as does the rewrite of pendingChats.
     */
    internal val mutex = Mutex()

    // Concurrency state —— 避免多個 job 同時載入
    private var fetching = AtomicBoolean(false)
    /**
     * Written by fetchPage: true when the directional loader delivered a page. updateChats reads
     * it.
     */
    @Volatile
    internal var hasCachedData = false
    /**
     * Written by fetchPage: true when the remote branch returned a value, which happens only for
     * INIT with exhausted set.
     */
    @Volatile
    internal var hasNetworkData = false
    /**
     * Becomes true after each published HSS update and is cleared by onCleared; shouldLoadBackward
     * needs it.
     */
    @Volatile
    internal var hasBackward = false
    /**
     * The latest updateChats job. Launching a new one cancels this one, so a stale snapshot does
     * not post over a newer one.
     */
    private var loadJob: Job? = null
    internal var loadingMore = AtomicBoolean(false)
    @Volatile
    internal var backwardLoading = false
    @Volatile
    internal var forwardLoading = false
    /**
     * When true, non-INIT loads also merge pendingChats, and shouldLoadBackward returns false.
     */
    @Volatile
    internal var exhausted = false

    // Page control state

    /** 頁面狀態 StateFlow（Loading → Content → Error） */
    private val uiState = MutableStateFlow<ListState>(ListState.LoadingState)
    /**
     * Read-only view of uiState for observers.
     */
    val scope = uiState.asStateFlow()
    /**
     * 由子類實作：取得初始列表資料。
     */
    abstract suspend fun loadRemote(): List<ChatroomList>?
    /**
     * 由子類實作：依 [savedTime] 取得資料。
     */
    internal abstract suspend fun fetchBackward(savedTime: Long): List<ChatroomList>?
    internal abstract suspend fun fetchForward(savedTime: Long): List<ChatroomList>?

    /**
     * 在 IO 執行緒執行實際的資料載入。
     *
     * 發生例外時重置 [fetching]，並依已取得的結果決定是否顯示 UI。
     *
     * @return [FetchStatus]，包含是否顯示 UI、是否為 pending HSS
     */
    private suspend fun fetchPage(
        pageSize: Int,
        savedTime: Long,
        loadType: LoadType
    ): FetchStatus? {
        // Both the try branch and the catch branch build a FetchStatus, and withContext returns it
        // to load.
        return withContext(Dispatchers.IO) {
            var hasData = false
            var hasError = false
            var hasLoaded = false

            try {
                // supervisorScope keeps one failing child from cancelling the other. The failure
                // surfaces at await and lands in the catch, which still releases fetching. If
                // cached.await throws, both flags are still false and load posts an error.
                supervisorScope {
                    val vm = this@ChatroomListViewModel
                    val cached = async {
                        // Any non-INIT type other than LOAD_BACKWARD goes to fetchForward. The page
                        // is appended to its list; loaded stays null unless a page arrived.
                        val loaded = AtomicReference<Boolean?>(null)
                        if (loadType == LoadType.LOAD_BACKWARD) {
                            LoadNextPageCoroutine(vm, pageSize, backwardChats, savedTime, vm, vm, vm, loaded).invoke(this)
                        } else {
                            LoadPreviousPageCoroutine(vm, pageSize, forwardChats, savedTime, vm, vm, vm, loaded).invoke(this)
                        }
                        loaded.get()
                    }
                    val remote = async {
                        // The remote load runs only for INIT and in parallel with the cached
                        // fetch; for other types it yields null, so shouldShowUI depends on the
                        // cached result alone. INIT cleared exhausted, which is set again only
                        // when the remote list arrived.
                        if (loadType == LoadType.INIT) {
                            LoadPageInsertCoroutine(vm, loadType, pageSize).invoke(this)
                            if (exhausted) true else null
                        } else null
                    }
                    // Example: for LOAD_BACKWARD with a page delivered, cached is non-null and
                    // remote is null. shouldShowUI is then true from hasLoaded alone.
                    hasLoaded = cached.await() != null
                    hasData = remote.await() != null
                    hasError = !hasData && !hasLoaded
                    // Published for updateChats, which derives its initial-load condition from
                    // these two flags.
                    hasCachedData = hasLoaded
                    hasNetworkData = hasData
                    // fetching is released here, before loadChats merges. A new load can therefore
                    // start while this one is still posting.
                    fetching.set(false)
                    // Both paths set isHssPending to false, so loadChats takes its merge branch
                    // after every fetch.
                    FetchStatus(
                        shouldShowUI = hasData || hasLoaded,
                        isHssPending = false
                    )
                }
            } catch (_: Exception) {
                fetching.set(false)
                FetchStatus(
                    shouldShowUI = hasData || hasLoaded,
                    isHssPending = false
                )
            }
        }
    }

    /**
     * 合併多個來源的聊天室列表為單一排序佇列，回傳前 [limit] 筆。
     *
     * 排序規則：
     * - [pendingChats] 中釘選（isPinned = true）的項目優先
     * - 其餘項目依比較函式排序
     *
     * 使用 [PriorityQueue] + k 路歸併演算法：
     * - 先取出 [pendingChats] 中所有 isPinned=true 的項目優先放入結果
     * - 其餘項目以各來源的首筆建構優先佇列，逐一彈出
     */
    private fun mergeChats(
        limit: Int,
        backwardChats: MutableList<ChatroomList?>,
        forwardChats: MutableList<ChatroomList?>,
        pendingChats: MutableList<ChatroomList?>
    ): MutableList<ChatroomList> {
        val sources: List<MutableList<ChatroomList?>> = listOf(backwardChats, forwardChats, pendingChats)
        // Only pendingChats is searched for pinned items. Pinned items in the other sources stay
        // in the time-ordered merge.
        val indices = pendingChats.indices.filter { i -> pendingChats[i]?.isPinned == true }
        val pinnedChats = mutableListOf<ChatroomList>()
        // Removing from the highest index down keeps the lower indices valid. With pinned items at
        // 1 and 3, index 3 goes first, then index 1.
        indices.sortedDescending().forEach { idx ->
            pendingChats[idx]?.let { pinnedChats.add(it) }
            pendingChats.removeAt(idx)
        }
        // Pinned items lead the result ahead of the limit check. With more pinned items than
        // limit, the result is longer than limit and no unpinned item is added.
        pinnedChats.sortByDescending { it.lastMessageCreateTime }
        // The arguments are swapped so the newest time polls first. compareValues ranks null
        // lowest, so entries with a null chat or null time poll last.
        val compareByKey: (Pair<ChatroomList?, Int>, Pair<ChatroomList?, Int>) -> Int = { left, right ->
            compareValues(right.first?.lastMessageCreateTime, left.first?.lastMessageCreateTime)
        }
        val queue = PriorityQueue<Pair<ChatroomList?, Int>>(compareByKey)
        // This is a k-way merge of the source heads. The output is newest-first only if each
        // source is already newest-first.
        sources.forEachIndexed { index, list ->
            if (list.isNotEmpty()) queue.offer(list[0] to index)
        }
        val result = pinnedChats.toMutableList()

        // Example: limit 3, one pinned item, backward [t9, t5], forward [t7], pending [t8]. The
        // result is pinned, t9, t8, while t5 and t7 stay in their lists for a later merge.
        while (result.size < limit && queue.isNotEmpty()) {
            val (chat, sourceIndex) = queue.poll()!!
            // A null entry is consumed from its source but is not added and does not count toward
            // the limit.
            if (chat != null) {
                result.add(chat)
            }
            sources[sourceIndex].removeAt(0)
            if (sources[sourceIndex].isNotEmpty()) {
                queue.offer(sources[sourceIndex][0] to sourceIndex)
            }
        }
        return result
    }

    /**
     * 向 Fragment 發布合併後的結果。
     *
     * 使用 postValue 在背景執行緒安全地更新。
     *
     * @param chats 排序後的聊天室列表
     * @param loadType 載入方向
     * @param isLoadMore 額外狀態旗標，可為 null
     * @param isUpdateHssOnly 是否只更新 HSS 區段
     */
    private fun postResult(
        chats: List<ChatroomList?>,
        loadType: LoadType,
        isLoadMore: Boolean?,
        isUpdateHssOnly: Boolean
    ) = _resultLiveData.postValue(
        MergeChatroomListData(
            result = NetworkResult.Success(chats),
            apiActionEnum = loadType,
            isLoadMore = isLoadMore,
            isUpdateHssOnly = isUpdateHssOnly
        )
    )

    // ======================== HSS 資料更新 ========================

    /**
     * 處理新的 HSS 資料進來後的列表更新。
     *
     * 取消上一個更新 job 後：
     * 1. 將 [newHssData] 與 mergedChats 比對，無差異時直接跳過
     * 2. 釘選、比 [chatList] 最新一筆更新，或初始載入未完成時，將 HSS 資料放入本次合併
     * 3. 用 mergeChats 產生包含這些資料的列表並推送
     * 4. 將剩餘的 HSS 資料放入 pendingChats
     */
    fun updateChats(
        newHssData: List<ChatroomList?>,
        chatList: List<ChatroomList?>
    ) {
        // Computed at call time, before the job starts. It is false only when both cached and
        // network data arrived and both directional buffers are empty.
        val isInitialLoadDone = !(hasCachedData && hasNetworkData) || backwardChats.isNotEmpty() || forwardChats.isNotEmpty()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The snapshot is not recorded here, so the same data is processed on the next call.
            if (fetching.get()) {
                return@launch
            }
            // The comparison ignores order: equal size plus containment counts as unchanged.
            val unchanged = mutex.withLock {
                mergedChats.size == newHssData.size && mergedChats.containsAll(newHssData)
            }
            if (unchanged) {
                // no change
                return@launch
            }
            val localChatroom: MutableList<ChatroomList?> = mutableListOf()
            val hssPending: MutableList<ChatroomList?> = mutableListOf()
            val hssTmp = newHssData.toMutableList()
            localChatroom.addAll(chatList)
            // Pinned rows are removed so that latestTime comes from the first unpinned row,
            // assuming chatList is newest-first.
            localChatroom.removeAll { it?.isPinned == true }
            val latestTime = localChatroom.firstOrNull()?.lastMessageCreateTime ?: 0L
            // Pinned HSS entries are always merged now. Unpinned ones are merged if newer than
            // latestTime, or for any time while isInitialLoadDone is false. Example: with
            // latestTime 100 and the flag true, t=120 is merged and t=90 stays in hssTmp.
            for (chat in newHssData) {
                if (chat?.isPinned != true) {
                    val time = chat?.lastMessageCreateTime ?: 0L
                    if (time <= latestTime && isInitialLoadDone) {
                        continue
                    }
                }
                hssPending.add(chat)
                hssTmp.remove(chat)
            }
            val hssProcessed = mutex.withLock {
                // The limit equals the combined size, so nothing is cut. Only the local copies are
                // consumed.
                mergeChats((localChatroom.size + hssPending.size), localChatroom, mutableListOf(), hssPending)
            }
            // A newer updateChats cancelled this job, so the stale merge is not posted.
            if (!isActive) {
                return@launch
            }
            // Posted as INIT, with isLoadMore carrying isInitialLoadDone.
            postResult(hssProcessed, LoadType.INIT, isInitialLoadDone, false)
            mutex.withLock {
                // This replaces the list rather than appending to it. Entries left pending by a
                // previous update and not since merged are dropped.
                pendingChats.clear()
                pendingChats.addAll(hssTmp)
            }
            hasBackward = true
            // Recorded after posting, for the next call's unchanged check.
            mergedChats.clear()
            mergedChats.addAll(newHssData)
        }
    }

    /**
     * ViewModel 清除時釋放所有狀態與資源。
     */
    public override fun onCleared() {
        // load also calls this on INIT as a full reset, so this reset runs while the ViewModel is
        // still in use.
        super.onCleared()
        uiState.value = ListState.LoadingState
        loadJob?.cancel()
        // Observers see null, not an empty list.
        _resultLiveData.postValue(null)
        backwardChats.clear()
        mergedChats.clear()
        forwardChats.clear()
        pendingChats.clear()
        hasNetworkData = false
        hasCachedData = false
        hasBackward = false
        forwardLoading = false
        backwardLoading = false
        exhausted = false
        // Because load calls this before its compareAndSet, an INIT proceeds even while an earlier
        // fetch still holds the flag.
        fetching.set(false)
        loadingMore.set(false)
    }

    /**
     * 載入一頁資料。
     *
     * INIT 時先重置所有狀態；用 [fetching] 防止重入；
     * 失敗時推送錯誤結果，成功時交由 [loadChats] 合併並推送。
     */
    suspend fun load(
        pageSize: Int,
        savedTime: Long,
        loadType: LoadType
    ) {
        // The reset comes before the reentrancy check, so INIT never returns early at the check.
        if (loadType == LoadType.INIT) {
            onCleared()
            uiState.value = ListState.LoadingState
        }
        if (!fetching.compareAndSet(false, true)) {
            return
        }
        val status = fetchPage(
            pageSize = pageSize,
            savedTime = savedTime,
            loadType = loadType
        ) ?: return
        // A failed load posts Error(null) with the requested loadType, so the observer can tell
        // which direction failed.
        if (!status.shouldShowUI) {
            _resultLiveData.postValue(
                MergeChatroomListData(
                    result = NetworkResult.Error(null),
                    apiActionEnum = loadType,
                    isLoadMore = null,
                    isUpdateHssOnly = false
                )
            )
            if (loadType == LoadType.INIT) {
                uiState.value = ListState.ErrorState
            }
            return
        }
        loadChats(status, loadType, pageSize)
        if (loadType == LoadType.INIT) {
            uiState.value = ListState.ContentState
        }
    }

    /**
     * 依 [fetchPage] 的結果合併並推送列表。
     *
     * - isHssPending：直接推送 pendingChats
     * - 其他：合併 [backwardChats]、[forwardChats]，INIT 或 exhausted 時一併合併 pendingChats
     * - LOAD_BACKWARD 且符合條件時，延遲後再推送一次 pendingChats
     *
     * @param status [fetchPage] 的回傳結果
     * @param loadType 本次載入方向
     */
    private suspend fun loadChats(
        status: FetchStatus,
        loadType: LoadType,
        pageSize: Int
    ) {
        // This branch posts the pendingChats list itself, not a copy.
        val chats: List<ChatroomList?> = if (status.isHssPending) {
            pendingChats
        } else {
            // pendingChats joins the page merge only on INIT or once exhausted. Otherwise an empty
            // list stands in, and pending HSS entries stay buffered.
            val forward: MutableList<ChatroomList?> =
                if (loadType == LoadType.INIT || exhausted) pendingChats else mutableListOf()
            mutex.withLock {
                mergeChats(pageSize, backwardChats, forwardChats, forward)
            }
        }
        postResult(chats, loadType, null, status.isHssPending)
        if (shouldLoadBackward(loadType)) {
            // After LOAD_BACKWARD, the pending HSS entries are posted again 100 ms later as an
            // HSS-only update.
            delay(100)
            postResult(pendingChats, loadType, null, true)
        }
    }

    /**
     * 判斷往後載入後是否需再推送 pending 的 HSS 資料。
     *
     * 條件同時滿足：LOAD_BACKWARD、非 exhausted、hasBackward
     */
    private fun shouldLoadBackward(loadType: LoadType): Boolean {
        // hasBackward is cleared on INIT and set again only by a published HSS update. Until that
        // happens, no extra post follows a backward load.
        return loadType == LoadType.LOAD_BACKWARD && !exhausted && hasBackward
    }
}
