package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.LoadingLayout
import com.talterio.android.hktvmall.ui.compose.LoadingOverlay
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.utils.rememberShareManager

/** Content lambda for [PostDetailPageFragment]. */
internal class PostDetailPageContent(
    private val fragment: PostDetailPageFragment,
    private val view: ComposeView,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keyed on the post UUID, so this effect restarts only when the fragment shows a
        // different post, not on every recomposition.
        LaunchedEffect(fragment.postUuid) { PostDetailPageInitEffect(fragment)(this) }
        // Every read through uiState below subscribes this scope to recomposition.
        val uiState = fragment.viewModel.uiState.collectAsState().value
        // The paging collection is only remembered when comments exist.
        val comments = uiState.comments?.collectAsLazyPagingItems()
        val isViewSkuListTracked = remember { mutableStateOf(false) }
        // Keyed on Unit, so the screen view is tracked once when first composed.
        LaunchedEffect(Unit) { PostDetailPageScreenViewPing(view)(this) }
        // The overlay is drawn on top of whatever follows while a comment is being sent.
        if (uiState.isSendingComment) {
            LoadingOverlay()
        }
        // While the post detail loads, only the full-size loading layout is shown.
        if (uiState.isLoadingPostDetail) {
            LoadingLayout(Modifier.fillMaxSize().background(Color.White))
        } else {
            val data = uiState.postDetailData
            // With no post data yet, the layout is skipped entirely; an error can still be shown
            // below.
            if (data != null) {
                val manager = rememberShareManager()
                PostDetailPageLayout(
                    fragment.viewModel.uiEvent,
                    data,
                    uiState.typedComment,
                    comments,
                    uiState.totalCommentCount,
                    uiState.myKocProfile,
                    Modifier.fillMaxSize().background(colorResource(R.color.white)),
                    PostDetailPageBackClick(view, fragment),
                    PostDetailPageFollowUserClick(data, view, fragment),
                    PostDetailPageUnfollowUserClick(data, fragment),
                    PostDetailPageShareClick(view, data, manager),
                    PostDetailPageReportPost(fragment),
                    PostDetailPageUserProfileClick(data, view, fragment),
                    PostDetailPageRefresh(fragment),
                    PostDetailPageCommentChange(fragment),
                    PostDetailPageCreateComment(fragment),
                    uiState.isLottiePlaying,
                    PostDetailPageLottieFinish(fragment),
                    PostDetailPageLikePostClick(view, data, fragment),
                    PostDetailPageDislikePostClick(view, data, fragment),
                    PostDetailPageSkuClick(view, fragment),
                    PostDetailPageSkuAddToCartClick(view, fragment),
                    PostDetailPageLittleMallSkuClick(view, fragment),
                    PostDetailPageSkuListViewPingOnce(view, isViewSkuListTracked),
                    PostDetailPageQcsSkuAddToCartClick(view, fragment),
                    PostDetailPageSourceClick(fragment),
                )
            }
            // Checked independently of the data branch, so when both data and an error are
            // present the error layout is drawn above the post layout.
            if (uiState.error != null) {
                PostDetailPageErrorLayout(
                    PostDetailPageErrorBackClick(fragment),
                    PostDetailPageErrorRetryClick(fragment),
                    Modifier.fillMaxSize().background(colorResource(R.color.white)).navigationBarsPadding().statusBarsPadding(),
                )
            }
        }
    }
}
