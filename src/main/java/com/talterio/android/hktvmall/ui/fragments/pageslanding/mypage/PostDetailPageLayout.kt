/*
 * Builds the post detail screen in Compose. PostDetailPageLayout owns the screen's local UI state:
 * the snackbar host, the flags for the more sheet, comment sheet and image viewer, and the
 * selected image index. It passes that state into small handler classes, which the header, list,
 * comment box and overlays call. One-off view model events arrive through the uiEvent flow and
 * become snackbars, the post, comments and typed draft arrive as parameters, and user actions go
 * back out through callbacks. The functions at the end set the viewer and comment-sheet flags; the
 * source row and error layout are separate pieces.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.koc.model.ReportType
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailCommentsBottomSheet
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailErrorRetry
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageSliderItem
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageViewer
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailMoreBottomSheet
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailTopBarHeader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Height of the comment box at the bottom; the snackbar sits above it. */
private const val COMMENT_BAR_HEIGHT = 40f

/**
 * The post page, written from its closures and its caller: the view model's events shown as
 * snackbars (1), the snackbar host (2), and the content (3): the author bar, the post's list under
 * pull-to-refresh, the comment box that opens the comment sheet, and over them the image viewer,
 * the more sheet and the comment sheet.
 */
@Composable
internal fun PostDetailPageLayout(
    uiEvent: Flow<PostDetailPageUiEvent>, postDetail: KocPostDetail, typedComment: String, comments: LazyPagingItems<KocCommentDetail>?,
    commentCount: Int, myKocProfile: MyKocUserDetail?, modifier: Modifier, onBack: () -> Unit, onFollowUser: () -> Unit,
    onUnFollowUser: () -> Unit, onShare: () -> Unit, onReport: (ReportType, String) -> Unit, onUserClick: (String) -> Unit,
    onRefresh: () -> Unit, onCommentChanged: (String) -> Unit, onCreateComment: (String, String) -> Unit, isLottiePlaying: Boolean,
    onLottieFinish: () -> Unit, onLikePost: () -> Unit, onDisLikePost: () -> Unit, onSkuClick: (String) -> Unit,
    onSkuAddToCartClick: (String) -> Unit, onLittleMallSkuClick: (String) -> Unit, onScrollSkuList: () -> Unit,
    onQcsSkuAddToCartClick: (String) -> Unit, onSourceClick: (String) -> Unit,
) {
    val context = LocalContext.current
    // The flags and index are remembered, so they survive recomposition but reset when the layout
    // leaves composition; they are not saved the way rememberSaveable would save them.
    val snackbarHostState = remember { SnackbarHostState() }
    val showMoreBottomSheet = remember { mutableStateOf(false) }
    val showCommentSheet = remember { mutableStateOf(false) }
    val showImageViewer = remember { mutableStateOf(false) }
    val selectedImageIndex = remember { mutableIntStateOf(0) }
    // Both strings are resolved during composition, because stringResource is a composable and
    // cannot be called inside the collector.
    val followedMessage = stringResource(R.string.post_detail_followed)
    val reportedMessage = stringResource(R.string.community_report_review_success)
    // Keyed on the flow: a new flow instance cancels this collection and starts one on the new
    // flow, while the same instance keeps collecting across recompositions.
    LaunchedEffect(uiEvent) {
        // Each snackbar runs in a child coroutine so collect is not held up while showSnackbar
        // suspends; a second event that arrives while one snackbar shows waits in the host's
        // queue.
        uiEvent.collect { event ->
            when (event) {
                is PostDetailPageUiEvent.ShowFollowUserSnackBar ->
                    launch { PostDetailFollowedSnackbar(snackbarHostState, followedMessage)(this) }
                is PostDetailPageUiEvent.ShowPostReportedSnackBar ->
                    launch { PostDetailReportedSnackbar(snackbarHostState, reportedMessage, showMoreBottomSheet)(this) }
            }
        }
    }
    // Images without a url are dropped and missing sizes become 0f. For example, three images
    // where one has no url give two slider items, and the viewer index refers to those two. A post
    // with no content or images gives null.
    val sliderItems = postDetail.postContent?.images?.mapNotNull { image ->
        image.imageUrl?.let { PostDetailImageSliderItem(it, image.imageWidth ?: 0f, image.imageHeight ?: 0f) }
    }
    // Requiring a non-null profile uuid keeps two null uuids from counting as a match; isMe goes
    // to the header and turns off the report button in the more sheet.
    val isMe = myKocProfile?.uuid != null && myKocProfile.uuid == postDetail.account?.uuid
    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarHostState, snackbar = PostDetailPageSnackbarContent(COMMENT_BAR_HEIGHT)) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The column stacks the header, the list and the comment box; the overlays come after
            // it in the Box, so they draw on top.
            Column(Modifier.fillMaxSize()) {
                // Each handler is rebuilt on recomposition from the current callbacks and
                // postDetail.
                PostDetailTopBarHeader(
                    PostDetailTopBarBackClick(onBack), postDetail.account?.photoUrl, postDetail.account?.name,
                    postDetail.account?.profileId, postDetail.following, isMe,
                    PostDetailTopBarFollowClick(onFollowUser),
                    PostDetailTopBarUnfollowClick(onUnFollowUser),
                    PostDetailTopBarMoreClick(postDetail, context, showMoreBottomSheet),
                    PostDetailTopBarUserClick(postDetail, onUserClick),
                    // The header's name lines take its height by weight: it is sized as its previews size it.
                    Modifier.height(66.dp),
                )
                // isRefreshing is always false here, so the indicator never stays up after a pull;
                // weight(1f) lets the list fill the space between the header and the comment bar.
                PullToRefreshBox(
                    false, PostDetailPullToRefreshAction(onRefresh), Modifier.weight(1f),
                    content = PostDetailPullToRefreshContent(
                        sliderItems, postDetail, context, selectedImageIndex, showImageViewer, onLikePost, onDisLikePost, isLottiePlaying,
                        onLottieFinish, showCommentSheet, onShare, onScrollSkuList, Modifier, onSkuClick, onSkuAddToCartClick,
                        onLittleMallSkuClick, onQcsSkuAddToCartClick, onSourceClick, comments, commentCount, onUserClick,
                    ),
                )
                // The comment box only opens the comment sheet, where the comment is typed.
                Row(
                    Modifier.fillMaxWidth().height(COMMENT_BAR_HEIGHT.dp).padding(horizontal = 16.dp)
                        .clickableNoRipple(onClick = PostDetailCommentInputClick(context, showCommentSheet)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The Row's click covers the whole bar, so a tap on the hint text also opens
                    // the sheet.
                    Text(stringResource(R.string.post_detail_comments_box_tips), color = colorResource(R.color.post_detail_add_comment_tips_color), fontSize = 14.sp)
                }
            }
            // The viewer needs both the flag and at least one slider item, so a flag left true
            // after the images disappear shows nothing.
            if (showImageViewer.value && !sliderItems.isNullOrEmpty()) {
                // The selected index points into the url list built from sliderItems. Counts are
                // shown as text and are null when statistics are missing, and liked is true only
                // for an explicit true.
                PostDetailImageViewer(
                    sliderItems.map { it.url }, selectedImageIndex.intValue, PostDetailImageViewerClose(showImageViewer),
                    postDetail.likePost == true, postDetail.statistics?.likeAmount?.toString(),
                    PostDetailImageViewerLikeClick(onLikePost), PostDetailImageViewerDislikeClick(onDisLikePost),
                    postDetail.statistics?.commentAmount?.toString(), PostDetailImageViewerCommentClick(showCommentSheet), onShare,
                )
            }
            // The sheet state is created only while the sheet is shown, so each opening starts
            // from a fresh state that skips the half-expanded position.
            if (showMoreBottomSheet.value) {
                PostDetailMoreBottomSheet(
                    PostDetailMoreBottomSheetDismiss(showMoreBottomSheet), onShare,
                    PostDetailReportPlagiarismClick(postDetail, onReport), rememberModalBottomSheetState(skipPartiallyExpanded = true),
                    enableReportButton = !isMe,
                )
            }
            // Composed last in the Box, the comment sheet sits above the image viewer when both
            // flags are true, as after the viewer's comment button.
            if (showCommentSheet.value) {
                // The sheet gets the full paging comments rather than the five-item preview, and
                // typedComment comes from the caller, so the draft outlives the sheet.
                PostDetailCommentsBottomSheet(
                    comments, typedComment, PostDetailCommentSheetCreateComment(postDetail, onCreateComment), onCommentChanged,
                    PostDetailCommentSheetUserClick(onUserClick), PostDetailCommentSheetDismiss(showCommentSheet),
                )
            }
        }
    }
}

/** The post's source (its name and icon); a tap opens the source's page. */
@Composable
internal fun PostDetailSourceSection(source: String?, sourceUrl: String?, sourceIconUrl: String?, onSourceClick: (String) -> Unit) {
    // With a null sourceUrl the row stays clickable but a tap does nothing; a null source name
    // shows as an empty string.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).clickableNoRipple { sourceUrl?.let(onSourceClick) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppAsyncImage(sourceIconUrl, Modifier.size(20.dp))
        Text(source.orEmpty(), Modifier.padding(start = 8.dp), colorResource(R.color.post_detail_sub_txt_color), 13.sp)
    }
}

/** Shown when the post fails to load: back, and the retry pill. */
@Composable
internal fun PostDetailPageErrorLayout(onBack: () -> Unit, onRetry: () -> Unit, modifier: Modifier) {
    Column(modifier) {
        // The close icon has no content description and calls onBack directly; the retry area
        // takes the rest of the column through weight.
        Icon(painterResource(R.drawable.ic_post_detail_close), null, Modifier.padding(16.dp).size(24.dp).clickableNoRipple(onClick = onBack))
        PostDetailErrorRetry(onRetry, Modifier.weight(1f))
    }
}

/** An image of the slider was tapped: the viewer opens at it. */
internal fun onImageClick(context: Context, selectedImageIndex: MutableIntState, showImageViewer: MutableState<Boolean>, index: Int) {
    // The ping is sent before the state changes. For example, tapping the second image stores 1,
    // which the layout hands to the viewer as its starting index.
    PostDetailAnalytics.ClickViewCarousell.ping(context)
    selectedImageIndex.intValue = index
    setShowImageViewer(showImageViewer, true)
}

/**
 * Setter for the image viewer flag, used by the slider tap above and by the viewer's close
 * handler.
 */
internal fun setShowImageViewer(showImageViewer: MutableState<Boolean>, show: Boolean) {
    showImageViewer.value = show
}

/**
 * Holds the comment-sheet setter used by the comment input and the image viewer's comment button;
 * the sheet's dismiss handler writes the state directly instead.
 */
internal object PostDetailCommentSheetVisibility {
    fun setShowCommentSheet(showCommentSheet: MutableState<Boolean>, show: Boolean) {
        showCommentSheet.value = show
    }
}
