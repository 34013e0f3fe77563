/*
 * Holds the UI state for a screen that lists a user's followers and the users they follow, and
 * handles tab selection, follow requests and refreshes. Each emission of the repository's cached
 * profile of the signed-in account triggers a refresh. A refresh rebuilds the paged follower and
 * following lists for userUuid and marks whether that user is the signed-in one. Follow actions
 * run one at a time on a background dispatcher, toggle a loading flag, record the followed uuid in
 * the state and report the outcome through one-shot UI events. The nested Factory passes its
 * constructor arguments straight through so a ViewModelProvider can build the ViewModel.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.utils.CrashlyticsManager
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FollowingListViewModel(
    private val userUuid: String,
    private val defaultSelectedTab: FollowTab? = null,
    private val userRepository: UserRepository,
    private val kocRepository: KocRepository,
    private val crashlyticsManager: CrashlyticsManager,
) : BaseViewModel2<
        FollowingListUiState,
        FollowingListUiEvent,
        FollowingListUiAction,
        >() {

    /**
     * Starts on the requested tab, or on Followers when none is given; all other fields keep the
     * FollowingListUiState defaults until the first refresh fills them.
     */
    override val _uiState: MutableStateFlow<FollowingListUiState> = MutableStateFlow(
        FollowingListUiState(
            selectedTab = defaultSelectedTab ?: FollowTab.Followers,
        ),
    )

    override val uiState: StateFlow<FollowingListUiState> = _uiState
        .asStateFlow()

    /**
     * Handle to the latest follow coroutine, kept so that a FollowUser action arriving while it is
     * still active is dropped instead of starting a second request.
     */
    private var followUserJob: Job? = null

    init {
        // Collected for the ViewModel's whole lifetime, so every profile change rebuilds both
        // paged lists and recomputes isMyList.
        kocRepository.myKocUserProfileCache
            .onEach { refresh(myKocAccount = it) }
            .launchIn(viewModelScope)
    }

    override fun onAction(action: FollowingListUiAction) {
        when (action) {
            is FollowingListUiAction.SelectTab -> {
                _uiState.update {
                    it.copy(selectedTab = action.selectedTab)
                }
            }

            is FollowingListUiAction.FollowUser -> {
                // The check and the assignment of followUserJob both run on Main, so two quick
                // actions cannot both see an inactive job and start parallel follows.
                viewModelScope.launch(
                    context = Dispatchers.Main,
                ) {
                    followUserJob?.also {
                        // ignore while a follow request is still running
                        if (it.isActive) {
                            return@launch
                        }
                    }
                    // Launched as a child of the Main coroutine, so it is cancelled along with
                    // viewModelScope while the network call runs on Default.
                    followUserJob = launch(
                        context = Dispatchers.Default,
                    ) {
                        followUser(
                            userUuid = action.userUuid,
                            username = action.username,
                        )
                    }
                }
            }

            FollowingListUiAction.Refresh -> {
                // Reads the profile cache's current value, so the lists are rebuilt without
                // waiting for a new emission.
                refresh(kocRepository.myKocUserProfileCache.value)
            }
        }
    }

    private suspend fun followUser(
        userUuid: String,
        username: String,
    ) = coroutineScope {
        // The loading flag is raised before the request and lowered after either result is
        // handled. Events go out with trySend, so a send that cannot be delivered at once is
        // dropped rather than suspending.
        _uiState.update {
            it.copy(
                isLoadingFollowUser = true,
            )
        }
        kocRepository.followUser(
            userUuid = userUuid
        ).also { result ->
            when (result) {
                is Result.Error -> {
                    _uiEvent.trySend(FollowingListUiEvent.FollowUserFailed)
                }

                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            followedUserUuids = it.followedUserUuids
                                .plus(
                                    userUuid
                                ),
                        )
                    }
                    _uiEvent.trySend(
                        FollowingListUiEvent.FollowedUser(
                            username = username,
                        ),
                    )
                }
            }
        }
        _uiState.update {
            it.copy(
                isLoadingFollowUser = false,
            )
        }
    }

    private fun refresh(
        myKocAccount: KocUserDetail?,
    ) {
        // A missing uuid is only logged, and the refresh still goes on with the account as given.
        if (myKocAccount?.uuid.isNullOrEmpty()) {
            crashlyticsManager.logException(
                IllegalStateException("KocUserDetail UUID is null or empty"),
            )
        }
        // Each call builds fresh paging flows cached in viewModelScope. Both repository callbacks
        // write loaded account data into the same user field, so whichever list reports last sets
        // it. myKocUserDetail stays null unless the account is a MyKocUserDetail.
        _uiState.update {
            it.copy(
                isMyList = myKocAccount?.uuid == userUuid,
                followerList = userRepository
                    .getFollowerList(
                        userUuid = userUuid,
                    ) { accountData ->
                        _uiState.update { state ->
                            state.copy(
                                user = accountData
                            )
                        }
                    }
                    .cachedIn(viewModelScope),
                followingList = userRepository
                    .getFollowingUserList(
                        userUuid = userUuid,
                    ) { accountData ->
                        _uiState.update { state ->
                            state.copy(
                                user = accountData
                            )
                        }
                    }
                    .cachedIn(viewModelScope),
                myKocUserDetail = myKocAccount as? MyKocUserDetail,
            )
        }
    }

    companion object {
        class Factory(
            private val userUuid: String,
            private val defaultSelectedTab: FollowTab? = null,
            private val userRepository: UserRepository,
            private val kocRepository: KocRepository,
            private val crashlyticsManager: CrashlyticsManager,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
            ): T {
                // isAssignableFrom accepts FollowingListViewModel or any of its supertypes, such
                // as ViewModel. Any other requested class throws.
                if (!modelClass.isAssignableFrom(
                        FollowingListViewModel::class.java,
                    )
                ) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                return FollowingListViewModel(
                    userUuid = userUuid,
                    defaultSelectedTab = defaultSelectedTab,
                    userRepository = userRepository,
                    kocRepository = kocRepository,
                    crashlyticsManager = crashlyticsManager,
                ) as T
            }
        }
    }
}
