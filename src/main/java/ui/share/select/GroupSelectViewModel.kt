/*
 * Backs a screen for choosing groups to share to. It loads groups from the chat repository,
 * supports a debounced search, and lets the user select up to five groups. Results go out through
 * three StateFlows: the group list and selection, the loading flags, and a one-line message.
 * loadGroups must succeed in posting the user's info before it fetches the unfiltered list. Every
 * fetch rebuilds the list but keeps the current selection by id.
 */
package ui.share.select

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.ChatsManager
import app.splash.SplashUiState
import com.solnobex.android.groupchat.data.models.NetworkResult
import com.solnobex.android.groupchat.data.models.share.Group
import com.solnobex.android.groupchat.data.models.user.UserInfo
import com.solnobex.android.groupchat.data.repository.ChatRepository
import com.solnobex.android.groupchat.data.repository.ConfigRepository
import com.solnobex.android.groupchat.data.repository.UserRepository2
import com.solnobex.android.groupchat.utils.DataStorePreferences
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All four repositories and stores are injected; coroutines run in viewModelScope, so they stop
 * when the view model is cleared.
 */
class GroupSelectViewModel(
    private val repository: ChatRepository,
    private val userRepository: UserRepository2,
    private val configRepository: ConfigRepository,
    private val dataStore: DataStorePreferences,) : ViewModel() {

    /**
     * Every update copies the current value, so fields that are not named keep what they had.
     */
    private val mutableState = MutableStateFlow(ShareUiState())
    val uiState: StateFlow<ShareUiState> = mutableState.asStateFlow()

    /**
     * Written only by loadGroups: isLoading covers the user-info post, and the two isGroupUser
     * flags record its outcome.
     */
    private val mutableLoading = MutableStateFlow(SplashUiState())
    val loadingState: StateFlow<SplashUiState> = mutableLoading.asStateFlow()

    /**
     * Shared by fetches and observeLanguage, so the latest writer wins; null means there is
     * nothing to show.
     */
    private val mutableMessage = MutableStateFlow<String?>(null)
    val messages: StateFlow<String?> = mutableMessage.asStateFlow()

    /**
     * Holds either the pending debounce from search or the collecting job that fetchGroups
     * launched; cancelling it stops whichever is current.
     */
    private var searchJob: Job? = null
    /**
     * Timer that hides the max-selection warning; it is restarted on each rejected tap.
     */
    private var resetJob: Job? = null

    private val debounceMillis = 300L
    private val maxSelectable = 5

    fun getMaxSelectableCount(): Int = maxSelectable

    fun countSelected(): Int = mutableState.value.getGroups().count { it.isSelected }

    fun getSelectedGroups(): List<Group> = mutableState.value.getGroups().filter { it.isSelected }

    /**
     * Collects the repository flow: Loading marks the search as running, Success reorders and
     * merges the groups, and Error keeps the previous list.
     */
    fun fetchGroups(query: String? = null) {
        searchJob = viewModelScope.launch {
            repository.getGroups(query).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        mutableState.value = mutableState.value.copy(isSearching = true)
                    }
                    is NetworkResult.Success -> {
                        result.data?.let { groups ->
                            val sorted = groups.sortedBy { it.id.toString() != query }.toMutableList()
                            // Only for a non-empty query: an exact id match comes first, then
                            // groups whose name equals the query, then the rest. For query
                            // "42", ids [7, 42] with names ["42", "x"] end up as [42, 7].
                            if (query?.isEmpty() == false) {
                                val exactMatch = sorted.firstOrNull { it.id.toString() == query }
                                val remaining = sorted.filter { it.id.toString() != query }
                                sorted.clear()
                                if (exactMatch != null) sorted.add(exactMatch)
                                // Descending on a Boolean puts name matches first; the stable sort
                                // keeps the repository order within each part.
                                sorted.addAll(remaining.sortedByDescending { it.name == query })
                            }
                            // restoreSelection reads the selection before the list is replaced;
                            // selected groups that are missing from the new results drop out of
                            // the state.
                            mutableState.value = mutableState.value.copy(
                                isSearching = false,
                                groups = restoreSelection(sorted),
                                isSearchResult = true
                            )
                            mutableMessage.value = "found ${sorted.size} results"
                        } ?: run {
                            // Null data replaces the whole state with ShareUiState defaults, so
                            // the search text and any selection are reset as well.
                            mutableState.value = ShareUiState(
                                isSearching = false,
                                isSearchResult = true
                            )
                            mutableMessage.value = null
                        }
                    }
                    is NetworkResult.Error -> {
                        mutableState.value = mutableState.value.copy(
                            isSearching = false,
                            isSearchResult = true
                        )
                        mutableMessage.value ="error"
                    }
                }
            }
        }
    }

    /**
     * Repeats the current search; blank text such as "  " fetches the unfiltered list.
     */
    fun reloadGroups() {
        val query = mutableState.value.getSearchText()
        fetchGroups(if (query.isBlank()) null else query)
    }

    /**
     * The text is stored at once for the UI, while the fetch waits. Typing "a", "ab", "abc" within
     * 300 ms fetches only "abc".
     */
    fun search(searchText: String) {
        mutableState.value = mutableState.value.copy(searchText = searchText, isSearchResult = true)
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(debounceMillis)
            // Guards against a cancellation that arrives just as the delay ends.
            if (isActive) {
                fetchGroups(if (searchText.isBlank()) null else searchText)
            }
        }
    }

    /**
     * Runs the steps in order: show loading, read the current user id and the stored ids, post the
     * user info, then fetch groups only on success.
     */
    fun loadGroups() {
        viewModelScope.launch {
            mutableLoading.value = mutableLoading.value.copy(isLoading = true)
            val userList = ChatsManager.getInstance().userId
            val user_ids =  withContext(Dispatchers.IO) {
                dataStore.getUserIds()
            }
            val useerinfo = ChatsManager.getInstance().user?.userInfo.toString()
            // A user already stored only needs the post to complete; otherwise its first result decides
            val postInfosresult = try { if ((user_ids?.contains(userList)==true) ==true){
                userRepository.postUserInfo(UserInfo(useerinfo)).collect()
                // The deferred is already completed, so the await below returns immediately.
                CompletableDeferred(NetworkResult.Success(null))
            }else{
                CompletableDeferred(userRepository.postUserInfo(UserInfo(useerinfo)).first())
            } } catch (e: Exception) {
                CompletableDeferred(NetworkResult.Error(null))
            }
            // Any exception thrown by the post is turned into an Error, which sets isGroupUserError.
            val result= try {
                 val  rduc=      postInfosresult.await()
                rduc
            } catch (e: Exception) {
                NetworkResult.Error(null)
            }
            // Loading is cleared before the outcome flags are set, on both paths.
            mutableLoading.value = mutableLoading.value.copy(isLoading = false)
            if (result is NetworkResult.Success) {
                mutableLoading.value=  mutableLoading.value.copy(
                    isGroupUserSuccess = true, isGroupUserError = false)
                fetchGroups()
            } else {
                mutableLoading.value = mutableLoading.value.copy(isGroupUserError = true, isGroupUserSuccess = false)
            }
        }
    }

    /**
     * Deselecting is always allowed; selecting a new group is refused once five are selected. With
     * five selected, tapping a sixth gives count 5 >= 5, so only the warning appears. Tapping a
     * selected one leaves 4 and clears maxSelectionReached.
     */
    fun toggleSelection(groupId: Long) {
        val current = mutableState.value
        val currentCount = current.getGroups().count { it.isSelected }
        val group = current.getGroups().firstOrNull { it.id == groupId }

        if (group != null && !group.isSelected && currentCount >= maxSelectable) {
            scheduleReset()
            return
        }

        val updated = current.getGroups().map { g ->
            if (g.id == groupId) g.copy(isSelected = !g.isSelected) else g
        }
        mutableState.value = current.copy(
            groups = updated,
            maxSelectionReached = updated.count { it.isSelected } >= maxSelectable
        )
    }

    /**
     * Shows the warning and hides it 3 seconds after the last rejected tap.
     */
    private fun scheduleReset() {
        mutableState.value = mutableState.value.copy(showMaxSelectionWarning = true)
        resetJob?.cancel()
        resetJob = viewModelScope.launch {
            delay(3000L)
            if (isActive) clearPending()
        }
    }

    /**
     * Keeps the list and the search text; only the selection flags are reset.
     */
    fun clearSelection() {
        val updated = mutableState.value.getGroups().map { it.copy(isSelected = false) }
        mutableState.value = mutableState.value.copy(groups = updated, maxSelectionReached = false)
    }

    /**
     * Matches by id, so the selection survives reordering and refetching.
     */
    private fun restoreSelection(list: List<Group>): List<Group> {
        val selectedIds = mutableState.value.getGroups().filter { it.isSelected }.map { it.id }.toSet()
        return list.map { it.copy(isSelected = selectedIds.contains(it.id)) }
    }

    /**
     * Public, so the UI can dismiss the warning before the timer does.
     */
    fun clearPending() {
        mutableState.value = mutableState.value.copy(showMaxSelectionWarning = false)
    }

    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
    }

    /**
     * Puts the config value for the given key into messages. An error writes an empty string, and
     * Loading changes nothing.
     */
    fun observeLanguage(language: String) {
        viewModelScope.launch {
            configRepository.getConfigByKey(language)
                .collect { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            mutableMessage.value= result.data as String?
                        }
                        is NetworkResult.Error -> {
                            mutableMessage.value = ""
                        }
                        NetworkResult.Loading -> {}
                    }
                }
        }
    }
}
