/*
 * Holds the state of another user's portal: their KOC detail, their post paging, and the progress
 * and outcome of follow, block and unblock requests. Nothing loads on creation; the screen must
 * send Refresh, which fetches the detail and builds the paging. Following flips the state shown on
 * screen, then reloads the detail before clearing its busy flag. Block and unblock set
 * mockBlockingStatus from the request result alone, without reloading the detail.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads another user's KOC profile and post list for the other-user portal, and follows, blocks
 * or unblocks that user.
 */
class OtherPortalViewModel(
    private val targetUserId: String,
    private val kocRepository: KocRepository,
) : ViewModel() {

    /**
     * The caller's own profile is read from the repository cache at construction and again after
     * each detail load.
     */
    private val _uiState = MutableStateFlow(OtherPageLandingUiState(myKocProfile = kocRepository.myKocUserProfileCache.value))
    val uiState: StateFlow<OtherPageLandingUiState> = _uiState.asStateFlow()

    fun onAction(action: OtherPageLandingUiAction) {
        when (action) {
            // With no init block, this is the only path that first fills the detail and the post
            // list.
            OtherPageLandingUiAction.Refresh -> {
                loadUserDetail()
                loadPosts()
            }
            is OtherPageLandingUiAction.UpdatePostType -> {
                _uiState.update { it.copy(selectedPostType = action.type) }
                loadPosts()
            }
            is OtherPageLandingUiAction.OnInvertFollowStatus -> viewModelScope.launch {
                _uiState.update { it.copy(isFollowStatusUpdating = true) }
                // isFollowing true sends unfollow, false sends follow.
                val result = if (action.isFollowing) kocRepository.unfollowUser(targetUserId) else kocRepository.followUser(targetUserId)
                // join keeps isFollowStatusUpdating true until the reloaded detail is in state; a
                // failed request skips the reload and only clears the flag.
                if (result is Result.Success) loadUserDetail().join()
                _uiState.update { it.copy(isFollowStatusUpdating = false) }
            }
            OtherPageLandingUiAction.OnBlockUser -> viewModelScope.launch {
                _uiState.update { it.copy(isBlockStatusUpdating = true) }
                val blocked = kocRepository.blockUser(targetUserId) is Result.Success
                // OR keeps a true status: success sets it, failure leaves it as it was.
                _uiState.update { it.copy(isBlockStatusUpdating = false, mockBlockingStatus = it.mockBlockingStatus || blocked) }
            }
            OtherPageLandingUiAction.OnUnBlockUser -> viewModelScope.launch {
                _uiState.update { it.copy(isUnBlockStatusUpdating = true) }
                val unblocked = kocRepository.unblockUser(targetUserId) is Result.Success
                // A true status becomes false only when the unblock succeeds; failure leaves it
                // unchanged.
                _uiState.update { it.copy(isUnBlockStatusUpdating = false, mockBlockingStatus = it.mockBlockingStatus && !unblocked) }
            }
            is OtherPageLandingUiAction.OnCollapsableContentAction -> {}
        }
    }

    /**
     * Returns the Job so the follow handler can join it.
     */
    private fun loadUserDetail() = viewModelScope.launch {
        _uiState.update { it.copy(isLoadingKocUserDetail = true) }
        val detail = kocRepository.getOtherUserDetail(targetUserId)
        // A failed fetch keeps the detail already shown, while myKocProfile is refreshed from the
        // cache either way.
        _uiState.update {
            it.copy(
                isLoadingKocUserDetail = false,
                kocUserDetail = (detail as? Result.Success)?.data ?: it.kocUserDetail,
                myKocProfile = kocRepository.myKocUserProfileCache.value,
            )
        }
    }

    /**
     * Reads selectedPostType inside the update, so UpdatePostType stores the type before calling
     * this; each call replaces the paging flow.
     */
    private fun loadPosts() {
        _uiState.update {
            it.copy(
                postPaging = kocRepository
                    .getOtherUserWaterfallPostPaging(targetUserId, it.selectedPostType, PAGE_SIZE)
                    .cachedIn(viewModelScope),
            )
        }
    }

    companion object {
        private const val PAGE_SIZE = 24

        @Suppress("UNCHECKED_CAST")
        class Factory(
            private val targetUserId: String,
            private val kocRepository: KocRepository,
        ) : ViewModelProvider.Factory {
            /**
             * Returns this view model for its own class or a supertype and throws for anything
             * else.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(OtherPortalViewModel::class.java)) {
                    return OtherPortalViewModel(targetUserId, kocRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
