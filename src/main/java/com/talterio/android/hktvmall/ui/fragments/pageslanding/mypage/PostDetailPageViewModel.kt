/*
 * Drives a post detail screen: one PostDetailPageUiState lives in a state flow, and one-shot
 * snackbar events go through a channel. Screens send PostDetailPageAction values to onAction. It
 * launches coroutines in viewModelScope that call KocRepository and, after like, dislike, follow,
 * unfollow or report succeeds, reload the post through fetchPostDetail so the state reflects the
 * server. From construction on, the repository's profile cache is mirrored into the state.
 * Comments are a paging flow that is rebuilt and replaced each time fetchComments runs.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.bg.koc.model.ReportType
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PostDetailPageViewModel(
    private val kocRepository: KocRepository,
) : ViewModel() {
    companion object {
        /**
         * Gives ViewModelProvider a way to build the view model with a supplied repository; asking
         * it for any class that fails the check below throws IllegalArgumentException.
         */
        class PostDetailPageViewModelFactory(
            private val kocRepository: KocRepository,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom passes for PostDetailPageViewModel itself or any of its
                // supertypes, which is what makes the unchecked cast to T hold.
                if (modelClass.isAssignableFrom(PostDetailPageViewModel::class.java)) {
                    return PostDetailPageViewModel(kocRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Every state change in this file goes through this flow; it is internal rather than private,
     * so code elsewhere in the module can also write it, while uiState is the read-only view.
     */
    internal val _uiState = MutableStateFlow(PostDetailPageUiState())
    val uiState: StateFlow<PostDetailPageUiState> = _uiState.asStateFlow()

    /**
     * Channel() has rendezvous capacity, so each trySend in this file delivers only if a collector
     * of uiEvent is already waiting; the send result is not checked. receiveAsFlow hands each
     * event to a single collector.
     */
    private val _uiEvent = Channel<PostDetailPageUiEvent>()
    val uiEvent = _uiEvent.receiveAsFlow()

    init {
        // Collection lives in viewModelScope, so every cache emission overwrites myKocProfile until
        // the view model is cleared.
        kocRepository.myKocUserProfileCache
            .onEach { myUserDetail ->
                _uiState.update {
                    it.copy(
                        myKocProfile = myUserDetail,
                    )
                }
            }.launchIn(viewModelScope)
        // The fetch result is not used here; profile data reaches the state only through the cache
        // collection above.
        if (HKTVLib.isLoggedIn()) {
            viewModelScope.launch {
                kocRepository.fetchMyUserDetail()
            }
        }
    }

    /**
     * Each call swaps in a new paging flow of 20 items per page. Because it is cachedIn
     * viewModelScope, a screen that collects again reuses the loaded pages until the next call
     * replaces the flow. PostDetailCommentCountUpdate receives this view model as the total-count
     * callback.
     */
    internal fun fetchComments(uuid: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    comments = kocRepository.getCommentPaging(
                        postUuid = uuid,
                        pageSize = 20,
                        onTotalCountUpdated = PostDetailCommentCountUpdate(this@PostDetailPageViewModel),
                    ).cachedIn(viewModelScope),
                )
            }
        }
    }

    /**
     * Suspends until the request finishes, so callers such as likePost run their refresh in
     * sequence after their own repository call.
     */
    internal suspend fun fetchPostDetail(postUuid: String) {
        // isLoadingPostDetail is set to false again by both result branches.
        _uiState.update { it.copy(isLoadingPostDetail = true) }
        when (val response = kocRepository.getPostDetail(postUuid)) {
            is Result.Success -> {
                // isLiked is true only when likePost is exactly true; a null or false value both
                // give false. A stale error from an earlier failure is cleared.
                _uiState.value = _uiState.value.copy(
                    isLoadingPostDetail = false,
                    postDetailData = response.data,
                    isLiked = response.data.likePost == true,
                    error = null,
                )
            }
            is Result.Error -> {
                // On failure the current state is copied, so isLiked, myKocProfile, comments and
                // typedComment are kept while postDetail is cleared.
                _uiState.update {
                    it.copy(
                        isLoadingPostDetail = false,
                        postDetailData = null,
                        error = response.error.cause.toString(),
                    )
                }
            }
        }
    }

    /**
     * An Error result leaves the state untouched and skips the refresh.
     */
    private suspend fun likePost(postUuid: String) {
        when (kocRepository.likePost(postUuid)) {
            is Result.Success -> {
                // The animation flag is raised before the refresh, so it does not wait on the
                // network. After that, only hideLikePostLottie or a successful dislike lowers it.
                playLikePostLottie()
                fetchPostDetail(postUuid)
            }
            is Result.Error -> {
            }
        }
    }

    private suspend fun disLikePost(postUuid: String) {
        when (kocRepository.dislikePost(postUuid)) {
            is Result.Success -> {
                // A successful dislike also stops a like animation that may still be playing.
                _uiState.update { it.copy(isLottiePlaying = false) }
                fetchPostDetail(postUuid)
            }
            is Result.Error -> {
            }
        }
    }

    private suspend fun reportPost(
        type: ReportType,
        targetPostUuid: String,
    ) {
        when (kocRepository.createPostReport(type, targetPostUuid)) {
            is Result.Success -> {
                // Here the snackbar event is sent before the refresh, whereas followUser sends its
                // event only after its refresh returns.
                _uiEvent.trySend(PostDetailPageUiEvent.ShowPostReportedSnackBar.INSTANCE)
                fetchPostDetail(targetPostUuid)
            }
            is Result.Error -> {
            }
        }
    }

    private suspend fun followUser(
        postUuid: String,
        userUuid: String,
    ) {
        when (kocRepository.followUser(userUuid)) {
            is Result.Success -> {
                fetchPostDetail(postUuid)
                _uiEvent.trySend(PostDetailPageUiEvent.ShowFollowUserSnackBar.INSTANCE)
            }
            is Result.Error -> {
            }
        }
    }

    private suspend fun unFollowUser(
        postUuid: String,
        userUuid: String,
    ) {
        when (kocRepository.unfollowUser(userUuid)) {
            is Result.Success -> {
                fetchPostDetail(postUuid)
            }
            is Result.Error -> {
            }
        }
    }

    fun onAction(action: PostDetailPageAction) {
        when (action) {
            is PostDetailPageAction.Init -> {
                viewModelScope.launch {
                    // Both blocks are children of the same launch and run concurrently. awaitAll
                    // rethrows the first failure, and that failure cancels the sibling block.
                    val initRequest1 = async(
                        block = PostDetailInitFetchPostDetail(
                            this@PostDetailPageViewModel,
                            action,
                        ),
                    )
                    val initRequest2 = async(
                        block = PostDetailInitFetchComments(
                            this@PostDetailPageViewModel,
                            action,
                        ),
                    )
                    listOf(initRequest1, initRequest2).awaitAll()
                }
            }

            is PostDetailPageAction.Refresh -> {
                viewModelScope.launch {
                    val initRequest1 = async(
                        block = PostDetailRefreshFetchPostDetail(
                            this@PostDetailPageViewModel,
                            action,
                        ),
                    )
                    val initRequest2 = async(
                        block = PostDetailRefreshFetchComments(
                            this@PostDetailPageViewModel,
                            action,
                        ),
                    )
                    listOf(initRequest1, initRequest2).awaitAll()
                }
            }

            is PostDetailPageAction.FollowUser -> {
                viewModelScope.launch {
                    followUser(
                        postUuid = action.postUuid,
                        userUuid = action.userUuid,
                    )
                }
            }

            is PostDetailPageAction.UnFollowUser -> {
                viewModelScope.launch {
                    unFollowUser(
                        postUuid = action.postUuid,
                        userUuid = action.userUuid,
                    )
                }
            }

            is PostDetailPageAction.LikePost -> {
                viewModelScope.launch {
                    likePost(action.postUuid)
                }
            }

            is PostDetailPageAction.DislikePost -> {
                viewModelScope.launch {
                    disLikePost(action.postUuid)
                }
            }

            is PostDetailPageAction.ReportPost -> {
                viewModelScope.launch {
                    reportPost(
                        type = action.reportType,
                        targetPostUuid = action.targetPostUuid,
                    )
                }
            }

            is PostDetailPageAction.CreateComment -> {
                // Only a zero-length comment is rejected; text made of spaces is still sent. The
                // early return happens before any coroutine is launched.
                if (action.comment.isEmpty()) {
                    return
                }
                viewModelScope.launch {
                    // isSendingComment stays true for the whole request and is reset below on both
                    // the success and the error path.
                    _uiState.update { it.copy(isSendingComment = true) }
                    when (kocRepository.createComment(action.postUuid, action.comment)) {
                        is Result.Success -> {
                            // A fresh comment paging flow is built so the new comment can load,
                            // and then the input is cleared. On error the typed text stays for
                            // another attempt.
                            fetchComments(action.postUuid)
                            _uiState.update {
                                it.copy(
                                    typedComment = "",
                                )
                            }
                        }
                        is Result.Error -> {
                        }
                    }
                    _uiState.update { it.copy(isSendingComment = false) }
                }
            }

            is PostDetailPageAction.UpdateComment -> {
                // Runs synchronously, with no coroutine, so the typed text is in the state as soon
                // as onAction returns.
                _uiState.update { it.copy(typedComment = action.comment) }
            }
        }
    }

    private fun playLikePostLottie() {
        _uiState.update { it.copy(isLottiePlaying = true) }
    }

    /**
     * Public counterpart to playLikePostLottie. Apart from a successful dislike, this is the only
     * way to clear isLottiePlaying.
     */
    fun hideLikePostLottie() {
        _uiState.update { it.copy(isLottiePlaying = false) }
    }
}
