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
        LaunchedEffect(fragment.postUuid) { PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x1(fragment)(this) }
        // Every read through uiState below subscribes this scope to recomposition.
        val uiState = fragment.viewModel.uiState.collectAsState().value
        // The paging collection is only remembered when comments exist.
        val comments = uiState.comments?.collectAsLazyPagingItems()
        val isViewSkuListTracked = remember { mutableStateOf(false) }
        // Keyed on Unit, so the screen view is tracked once when first composed.
        LaunchedEffect(Unit) { PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x2(view)(this) }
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
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x1(view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x2(data, view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x3(data, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x4(view, data, manager),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x5(fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x6(data, view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x7(fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x8(fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x9(fragment),
                    uiState.isLottiePlaying,
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x10(fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x11(view, data, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x12(view, data, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x13(view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x14(view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x15(view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x16(view, isViewSkuListTracked),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x17(view, fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x3x18(fragment),
                )
            }
            // Checked independently of the data branch, so when both data and an error are
            // present the error layout is drawn above the post layout.
            if (uiState.error != null) {
                PostDetailPageErrorLayout(
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x4x1(fragment),
                    PostDetailPageFragmentOnCreateViewClosure2x1x1x1x1x1x4x2(fragment),
                    Modifier.fillMaxSize().background(colorResource(R.color.white)).navigationBarsPadding().statusBarsPadding(),
                )
            }
        }
    }
}
