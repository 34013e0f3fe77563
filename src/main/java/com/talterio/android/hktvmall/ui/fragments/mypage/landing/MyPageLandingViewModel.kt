/*
 * Holds one state flow for the my page landing screen and fills it from the user, KOC and mall
 * dollar repositories. Creation runs refresh, which starts four independent coroutines; each
 * writes through update with copy, so their results can land in any order without overwriting each
 * other's fields. The user's own post paging needs the KOC uuid, so it is built only after the KOC
 * user detail arrives. A failed load keeps the previous value, and the topic feed resumes from the
 * last post read in the chosen topic group.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the signed-in user's profiles, the post topic groups with the topic post feed, the user's
 * own posts and the mall dollar summary for the my page landing screen.
 */
class MyPageLandingViewModel(
    private val userRepository: UserRepository,
    private val kocRepository: KocRepository,
    private val mallDollarRepository: MallDollarRepository,
) : ViewModel() {

    /**
     * Every writer changes this only through update with copy of the current value, because
     * several loads run at the same time and a plain assignment of an older snapshot would drop
     * another load's result.
     */
    private val _uiState = MutableStateFlow(MyPageLandingUiState())
    val uiState: StateFlow<MyPageLandingUiState> = _uiState.asStateFlow()

    init {
        // Loading starts as soon as the view model is created, before any screen collects uiState.
        refresh()
    }

    fun onAction(action: MyPageLandingUiAction) {
        when (action) {
            MyPageLandingUiAction.Refresh -> refresh()
            MyPageLandingUiAction.LoadMallDollarSummary -> loadMallDollarSummary()
            is MyPageLandingUiAction.ReadPostTopicPost ->
                userRepository.markMyPagePostAsRead(action.topicGroupId, action.index)
            is MyPageLandingUiAction.ClearReadPostRecordAndRefreshPostList -> viewModelScope.launch {
                // Runs inside the same coroutine and finishes before the feed is rebuilt, so
                // loadTopicPosts reads the read records as they stand after clearing. Does nothing
                // more when no topic group is selected.
                userRepository.clearMyPageReadPostRecords(action.postGroupId)
                _uiState.value.selectedPostTopicGroup?.let { loadTopicPosts(it) }
            }
            is MyPageLandingUiAction.SelectPostTopicGroup -> loadTopicPosts(action.topicGroup)
            is MyPageLandingUiAction.SelectMyPostPostType -> {
                // The new type must be in state first, because loadMyPosts reads
                // myPostSelectedPostType from the state inside its own update.
                _uiState.update { it.copy(myPostSelectedPostType = action.type) }
                loadMyPosts()
            }
            is MyPageLandingUiAction.OnCollapsableContentAction -> {}
        }
    }

    /**
     * The four loads run in parallel and are not ordered among themselves; the only ordering is
     * loadMyPosts waiting inside loadKocUserDetail.
     */
    private fun refresh() {
        loadOccUserDetail()
        loadKocUserDetail()
        loadPostTopicGroups()
        loadMallDollarSummary()
    }

    private fun loadOccUserDetail() = viewModelScope.launch {
        _uiState.update { it.copy(isLoadingOccUserDetail = true) }
        // Account and profile are fetched one after the other in this coroutine; the profile cache
        // is written only on success.
        val account = userRepository.getMyAccount()
        val profile = userRepository.getOccUserProfile()
        if (profile is Result.Success) {
            userRepository.setMyOccUserProfileCache(profile.data)
        }
        // A failed call keeps the account or profile already shown, so a failed refresh does not
        // blank the screen.
        _uiState.update {
            it.copy(
                isLoadingOccUserDetail = false,
                myAccount = (account as? Result.Success)?.data ?: it.myAccount,
                occUserProfile = (profile as? Result.Success)?.data ?: it.occUserProfile,
            )
        }
    }

    private fun loadKocUserDetail() = viewModelScope.launch {
        _uiState.update { it.copy(isLoadingKocUserDetail = true) }
        val detail = kocRepository.fetchMyUserDetail()
        _uiState.update {
            it.copy(
                isLoadingKocUserDetail = false,
                kocUserDetail = (detail as? Result.Success)?.data ?: it.kocUserDetail,
            )
        }
        // Called after the detail is stored, since loadMyPosts returns early without a uuid; if
        // the first fetch fails, no own-post paging is built.
        loadMyPosts()
    }

    private fun loadPostTopicGroups() = viewModelScope.launch {
        _uiState.update { it.copy(isLoadingPosts = true, isLoadPostsError = false) }
        when (val result = kocRepository.getPostTopicGroups()) {
            is Result.Success -> {
                val groups = result.data
                // Keeps the current topic on refresh when it is still offered, else the first one.
                val selected = groups.firstOrNull { it.id == _uiState.value.selectedPostTopicGroup?.id }
                    ?: groups.firstOrNull()
                // The loading flag clears as soon as the groups arrive, before the feed paging is
                // built.
                _uiState.update { it.copy(postTopicGroups = groups, isLoadingPosts = false) }
                if (selected != null) {
                    loadTopicPosts(selected)
                } else {
                    // An empty group list clears both the selection and the feed.
                    _uiState.update { it.copy(selectedPostTopicGroup = null, othersPostPaging = null) }
                }
            }

            is Result.Error -> _uiState.update { it.copy(isLoadingPosts = false, isLoadPostsError = true) }
        }
    }

    /**
     * The feed starts at the page holding the first post after the last one read in this topic
     * group, so returning users continue where they stopped.
     */
    private fun loadTopicPosts(topicGroup: KocTopicGroup) = viewModelScope.launch {
        // first() takes the current value of the read records flow. A null result, from no records
        // or no entry for this group, leaves initialPage null.
        val lastRead = userRepository.myPageReadPostRecords.first()?.lastReadMap?.get(topicGroup.id)
        // Example: last read index 47 with PAGE_SIZE 24 gives (47 + 1) / 24 = 2, which, counting
        // pages from 0, covers positions 48 to 71; last read 22 gives 23 / 24 = 0.
        val initialPage = lastRead?.let { (it + 1) / PAGE_SIZE }
        // Each call replaces the feed with a new paging flow cached in viewModelScope, so the
        // stream is shared and kept while the view model lives.
        _uiState.update {
            it.copy(
                selectedPostTopicGroup = topicGroup,
                othersPostPaging = kocRepository
                    .getWaterfallPostPaging(topicGroup.id, PAGE_SIZE, initialPage)
                    .cachedIn(viewModelScope),
            )
        }
    }

    /**
     * Not a coroutine: it only builds the flow and stores it, and does nothing until the KOC
     * detail with a uuid is in state.
     */
    private fun loadMyPosts() {
        val uuid = _uiState.value.kocUserDetail?.uuid ?: return
        _uiState.update {
            it.copy(
                myPostPaging = kocRepository
                    .getOtherUserWaterfallPostPaging(uuid, it.myPostSelectedPostType, PAGE_SIZE)
                    .cachedIn(viewModelScope),
            )
        }
    }

    private fun loadMallDollarSummary() = viewModelScope.launch {
        val summary = mallDollarRepository.getMallDollarSummary()
        // A null summary keeps the one already shown.
        _uiState.update { it.copy(mallDollarSummary = summary ?: it.mallDollarSummary) }
    }

    companion object {
        /**
         * Also the divisor of the resume page, so changing it moves where a returning user starts.
         */
        private const val PAGE_SIZE = 24

        @Suppress("UNCHECKED_CAST")
        class MyPageLandingViewModelFactory(
            private val userRepository: UserRepository,
            private val kocRepository: KocRepository,
            private val mallDollarRepository: MallDollarRepository,
        ) : ViewModelProvider.Factory {
            /**
             * Builds this view model when the requested class is it or one of its supertypes, and
             * throws for any other class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(MyPageLandingViewModel::class.java)) {
                    return MyPageLandingViewModel(userRepository, kocRepository, mallDollarRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
