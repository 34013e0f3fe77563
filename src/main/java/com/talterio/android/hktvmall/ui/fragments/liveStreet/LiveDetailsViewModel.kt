/*
 * Backs a live-show detail screen by turning UI actions into repository calls and folding each
 * result into one LiveDetailsUiState flow. onAction starts a coroutine in viewModelScope for each
 * action. Init first stores the component id, user id and streamer in state, then loads the
 * pre-announcement and the user's following status. Follow and RemindMe read ids that Init stored,
 * so they do nothing until Init has run with non-null values. A failure writes the error message
 * to state and sends UpdateError through _uiEvent; a success clears error and patches only the
 * affected field.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.liveshow.LiveStreetRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LiveDetailsViewModel(
    private val liveStreetRepository: LiveStreetRepository,
    private val kocRepository: KocRepository
) : BaseViewModel2<LiveDetailsUiState, LiveDetailsUiEvent, LiveDetailsUiAction>() {

    /**
     * Only this class writes the mutable flow; callers collect the read-only uiState built from
     * it.
     */
    override val _uiState = MutableStateFlow(LiveDetailsUiState())
    override val uiState: StateFlow<LiveDetailsUiState>
        get() = _uiState.asStateFlow()

    /**
     * Every action gets its own coroutine, so actions can overlap; update re-applies its lambda to
     * the latest value, so concurrent changes to different fields are not lost.
     */
    override fun onAction(action: LiveDetailsUiAction) {
        when (action) {
            is LiveDetailsUiAction.Init -> {
                viewModelScope.launch {
                    initIfNeeded(
                        action.componentId,
                        action.userUuId,
                        action.kocStreamer
                    )
                }
            }
            is LiveDetailsUiAction.FetchFollowState -> {
                viewModelScope.launch { fetchUserFollowingStatus(action.userUuId) }
            }
            is LiveDetailsUiAction.Follow -> {
                viewModelScope.launch {
                    followUser()
                }
            }
            is LiveDetailsUiAction.RemindMe -> {
                viewModelScope.launch {
                    notifyMe()
                }
            }
        }
    }

    private suspend fun fetchPreAnnouncementById(id: Long) {
        // isLoading is raised before the request and lowered again in every branch below.
        _uiState.update { state -> state.copy(isLoading = true) }
        liveStreetRepository.fetchPreAnnouncementById(id).let { result ->
            when (result) {
                is Result.Error -> {
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = result.error.cause.message
                        )
                    }
                    // trySend does not suspend, and its result is ignored, so an event the channel
                    // cannot take is not delivered.
                    _uiEvent.trySend(LiveDetailsUiEvent.UpdateError.INSTANCE)
                }
                is Result.Success -> {
                    result.data.let { preAnnouncement ->
                        if ((preAnnouncement.isDisabled ?: false) || (preAnnouncement.isDeleted ?: false)) {
                            _uiState.update { state ->
                                state.copy(
                                    isLoading = false,
                                    error = null
                                )
                            }
                            _uiEvent.trySend(LiveDetailsUiEvent.PopupLiveShowNotFoundAlert.INSTANCE)
                        } else {
                            _uiState.update { state ->
                                state.copy(
                                    preAnnouncement = result.data,
                                    isLoading = false,
                                    error = null
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This is also reached from FetchFollowState, so it can overlap with Init's fetches, which
     * share the one isLoading flag.
     */
    private suspend fun fetchUserFollowingStatus(userUuId: String) {
        _uiState.update { state -> state.copy(isLoading = true) }
        kocRepository.getUserFollowingStatus(userUuId).let { result ->
            when (result) {
                is Result.Error -> {
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = result.error.cause.message
                        )
                    }
                    _uiEvent.trySend(LiveDetailsUiEvent.UpdateError.INSTANCE)
                }
                is Result.Success -> {
                    _uiState.update { state ->
                        state.copy(
                            followingStatus = result.data,
                            isLoading = false,
                            error = null
                        )
                    }
                }
            }
        }
    }

    private suspend fun followUser() {
        // With no streamer or no uuid in state, nothing happens: no request, no event and no state
        // change. isLoading is not raised before this request, but both branches set it to false.
        _uiState.value.kocStreamer?.uuid?.let { streamerUuid ->
            kocRepository.followUser(streamerUuid).let { result ->
                when (result) {
                    is Result.Error -> {
                        _uiState.update { state ->
                            state.copy(
                                isLoading = false,
                                error = result.error.cause.message
                            )
                        }
                        _uiEvent.trySend(LiveDetailsUiEvent.UpdateError.INSTANCE)
                    }
                    is Result.Success -> {
                        _uiState.update { state ->
                            state.copy(
                                followingStatus = state.followingStatus?.copy(isFollowing = true),
                                isLoading = false,
                                error = null
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Ids are written before any request, so later Follow or RemindMe actions can find them while
     * the fetches run. The two fetches run one after the other in this coroutine, so the following
     * status is requested only after the pre-announcement call returns. A null id skips its fetch
     * and leaves earlier data in place; for example, Init(5, null, s) stores all three values but
     * loads only announcement 5.
     */
    private suspend fun initIfNeeded(
        componentId: Long?,
        userUuId: String?,
        streamer: KocStreamer?
    ) {
        _uiState.update { state ->
            state.copy(
                componentId = componentId,
                userUuId = userUuId,
                kocStreamer = streamer
            )
        }

        componentId?.let {
            fetchPreAnnouncementById(it)
        }

        userUuId?.let {
            fetchUserFollowingStatus(it)
        }
    }

    private suspend fun notifyMe() {
        // Uses the componentId stored by Init, so this works even if the pre-announcement was
        // never loaded.
        _uiState.value.componentId?.let { componentId ->
            liveStreetRepository.fetchNotifyMe(componentId).let { result ->
                when (result) {
                    is Result.Error -> {
                        _uiState.update { state ->
                            state.copy(
                                isLoading = false,
                                error = result.error.cause.message
                            )
                        }
                        _uiEvent.trySend(LiveDetailsUiEvent.UpdateError.INSTANCE)
                    }
                    is Result.Success -> {
                        _uiState.update { state ->
                            state.copy(
                                preAnnouncement = state.preAnnouncement?.copy(isNotified = true),
                                isLoading = false,
                                error = null
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "LiveDetailsViewModel"
    }
}
