/*
 * Drives the blocked-user screen: refresh loads a mock list after a one-second delay, and block or
 * unblock actions add or remove a user ID in unblockedUserIds. State is published through a
 * StateFlow, and one-shot outcomes through a Channel read as a flow. Block and unblock each claim
 * their own loading flag before waiting, so at most one of each kind runs at once.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.random.Random
import kotlin.random.nextInt

class BlockedUserListViewModel : ViewModel() {

    private val _uiState = MutableStateFlow<BlockedUserListUiState>(BlockedUserListUiState.Initiating)
    val uiState = _uiState.asStateFlow()

    /**
     * Default capacity is rendezvous, so trySend delivers only when a collector is already
     * suspended waiting; otherwise the event is dropped.
     */
    private val _uiEvent = Channel<BlockedUserListUiEvent>()
    val uiEvent = _uiEvent.receiveAsFlow()

    init {
        viewModelScope.launch {
            refresh()
        }
    }

    private suspend fun blockUser(userId: String) {
        val state = _uiState.value
        // Blocking applies only to a user present in unblockedUserIds, and is ignored until the
        // list has loaded or while another block is running.
        if (state !is BlockedUserListUiState.Success || userId !in state.unblockedUserIds || state.isLoadingBlock) return
        // If another coroutine changed the state between the read and this swap, start over so the
        // guards are checked against the fresh value.
        if (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                    isLoadingBlock = true,
                )
            )
        ) {
            blockUser(userId)
            return
        }
        delay(1_000)
        // nextInt(1..100) returns 1 to 100 inclusive; only 1 through 69 pass, so about 69 calls in
        // 100 succeed.
        val isSuccess = Random.nextInt(1..100) < 70
        // update before sending event
        if (isSuccess) {
            // update is inline, so ?: return exits blockUser itself when the state is no longer
            // Success, and no event is sent.
            _uiState.update {
                (it as? BlockedUserListUiState.Success)?.copy(
                    unblockedUserIds = it.unblockedUserIds - userId,
                    isLoadingBlock = false,
                ) ?: return
            }
            _uiEvent.trySend(BlockedUserListUiEvent.BlockedUser.INSTANCE)
        } else {
            _uiState.update {
                (it as? BlockedUserListUiState.Success)?.copy(
                    isLoadingBlock = false,
                ) ?: return
            }
            _uiEvent.trySend(BlockedUserListUiEvent.BlockUserFailed.INSTANCE)
        }
    }

    private suspend fun refresh() {
        // While the state is not Success, a finishing block or unblock takes the ?: return path
        // and sends nothing.
        _uiState.value = BlockedUserListUiState.Initiating
        // simulated api delay
        delay(1_000)
        val isSuccess = Random.nextInt(1..100) < 70

        _uiState.value =
            if (isSuccess) BlockedUserListUiState.Success(blockedUsers = BlockedUserListViewModelKt.generateMockBlockedUsers(30))
            else BlockedUserListUiState.Error

        if (!isSuccess) _uiEvent.trySend(BlockedUserListUiEvent.InitialFailed.INSTANCE)
    }

    private suspend fun unblockUser(userId: String) {
        val state = _uiState.value
        if (state !is BlockedUserListUiState.Success || userId in state.unblockedUserIds || state.isLoadingUnblock) return
        if (!_uiState.compareAndSet(
                expect = state,
                update = state.copy(
                    isLoadingUnblock = true,
                )
            )
        ) {
            unblockUser(userId)
            return
        }
        delay(1_000)
        val isSuccess = Random.nextInt(1..100) < 70
        // update before sending event
        if (isSuccess) {
            _uiState.update {
                (it as? BlockedUserListUiState.Success)?.copy(
                    unblockedUserIds = it.unblockedUserIds + userId,
                    isLoadingUnblock = false,
                ) ?: return
            }
            _uiEvent.trySend(BlockedUserListUiEvent.UnblockedUser.INSTANCE)
        } else {
            _uiState.update {
                (it as? BlockedUserListUiState.Success)?.copy(
                    isLoadingUnblock = false,
                ) ?: return
            }
            _uiEvent.trySend(BlockedUserListUiEvent.UnblockUserFailed.INSTANCE)
        }
    }

    /**
     * Each action runs in its own viewModelScope coroutine, so repeated taps can overlap; the
     * loading flags drop overlapping blocks or unblocks.
     */
    fun onAction(action: BlockedUserListUiAction) {
        when (action) {
            BlockedUserListUiAction.Refresh -> viewModelScope.launch {
                refresh()
            }

            is BlockedUserListUiAction.UnblockUser -> viewModelScope.launch {
                unblockUser(action.userId)
            }

            is BlockedUserListUiAction.BlockUser -> viewModelScope.launch {
                blockUser(action.userId)
            }
        }
    }
}
