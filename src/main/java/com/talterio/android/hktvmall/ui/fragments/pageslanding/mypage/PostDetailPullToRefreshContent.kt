/*
 * Builds the scrolling body of the post detail page as a single LazyColumn, placed in a
 * pull-to-refresh box whose BoxScope it receives but does not use. Each section comes from its own
 * row class (image slider, content, SKU list, source, comments preview) and is fed from the
 * KocPostDetail snapshot and the callbacks passed in. The like/comment/share row is built here by
 * likeCommentShareSection. Shared MutableState fields carry UI flags out of the list:
 * selectedImageIndex and showImageViewer go to the slider, and showCommentSheet goes to the
 * comment button and the comments preview.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail
import com.talterio.android.hktvmall.bg.koc.model.KocPostContent
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.KocPostSource
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageSliderItem
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailLikeCommentShareSection

/**
 * Content of a lazy list for the post detail page, invoked with a pull-to-refresh scope; it lays
 * out images, the like/comment/share row, text, SKUs, source and comments in a fixed order.
 */
internal class PostDetailPullToRefreshContent(
    private val postImageSliderItems: List<PostDetailImageSliderItem>?,
    private val postDetail: KocPostDetail,
    private val context: Context,
    private val selectedImageIndex: MutableIntState,
    private val showImageViewer: MutableState<Boolean>,
    private val onLikePost: () -> Unit,
    private val onDisLikePost: () -> Unit,
    private val isLottiePlaying: Boolean,
    private val onLottieFinish: () -> Unit,
    private val showCommentSheet: MutableState<Boolean>,
    private val onShare: () -> Unit,
    private val onScrollSkuList: () -> Unit,
    private val modifier: Modifier,
    private val onSkuClick: (String) -> Unit,
    private val onSkuAddToCartClick: (String) -> Unit,
    private val onLittleMallSkuClick: (String) -> Unit,
    private val onQcsSkuAddToCartClick: (String) -> Unit,
    private val onSourceClick: (String) -> Unit,
    private val comments: LazyPagingItems<KocCommentDetail>?,
    private val commentCount: Int,
    private val onUserClick: (String) -> Unit
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(pullToRefreshScope: BoxScope) {
        // The list fills the maximum size; the lambda adds one item per section, so the order of
        // the calls below is the order on screen.
        LazyColumn(Modifier.fillMaxSize()) {
            // With images the like/comment/share row sits right below them, otherwise after the SKU list
            val hasImages = !postImageSliderItems.isNullOrEmpty()
            // Copied into a local so the null check smart-casts a stable value. hasImages above is
            // true exactly when this branch runs.
            val sliderItems = postImageSliderItems
            if (sliderItems != null && sliderItems.isNotEmpty()) {
                // The slider receives the MutableState objects themselves, not their current
                // values, so it can write the selected index and the viewer flag back to the
                // caller.
                item(content = PostDetailImageSliderRow(sliderItems, context, selectedImageIndex, showImageViewer))
            }
            if (hasImages) {
                // Passes the LazyColumn lambda's LazyListScope receiver so the helper can add its
                // item to this same list.
                likeCommentShareSection(this)
            }
            val postContent: KocPostContent? = postDetail.postContent
            if (postContent != null) {
                // A post with no content skips the text row but still gets the SKU row; every SKU
                // group there reads postContent and shows nothing when it is null.
                item(content = PostDetailContentRow(postContent))
            }
            // The SKU section is always added, even when the post has no content or images.
            item {
                // PostDetailSkuListRow is a plain class whose invoke is an extension on
                // LazyItemScope. with() supplies the row as the dispatch receiver, and this item
                // block supplies the LazyItemScope.
                with(PostDetailSkuListRow(onScrollSkuList, modifier, context, postDetail, onSkuClick, onSkuAddToCartClick, onLittleMallSkuClick, onQcsSkuAddToCartClick)) { invoke() }
            }
            if (!hasImages) {
                // Example: a text-only post gets content, SKU row, then like/comment/share; a post
                // with images gets slider, like/comment/share, content, then SKU row. Both end
                // with source (if any) and comments.
                likeCommentShareSection(this)
            }
            val postSource: KocPostSource? = postDetail.postSource
            if (postSource != null) {
                // Uses the same with() pattern as the SKU row.
                item { with(PostDetailSourceRow(postSource, onSourceClick)) { invoke() } }
            }
            // The comments section is always added last, even when commentCount is zero.
            item { with(PostDetailCommentsPreviewRow(comments, commentCount, onUserClick, context, showCommentSheet)) { invoke() } }
        }
    }

    /**
     * Adds the like/comment/share item, or nothing at all when the post has no statistics.
     */
    private fun likeCommentShareSection(lazyListScope: LazyListScope) {
        // Because this returns before adding an item, a post with null statistics has no like,
        // comment or share buttons anywhere in the list, and onShare cannot be reached from here.
        val statistics = postDetail.statistics ?: return
        // Each remember keyed on a callback wraps it in a click object, so the section keeps the
        // same instance until that callback changes.
        lazyListScope.item {
            // Counts are passed as plain strings, so a likeAmount of 1200 shows as "1200".
            PostDetailLikeCommentShareSection(
                statistics.likeAmount.toString(),
                remember(onLikePost) { PostDetailLikeCommentShareLikeClick(onLikePost) },
                remember(onDisLikePost) { PostDetailLikeCommentShareDislikeClick(onDisLikePost) },
                // A null likePost counts as not liked.
                postDetail.likePost ?: false,
                isLottiePlaying,
                remember(onLottieFinish) { { onLottieFinish() } },
                statistics.commentAmount.toString(),
                {
                    // Comment tap: pings first, then sets the shared sheet flag to true through
                    // PostDetailCommentSheetVisibility. These two tap lambdas are not remembered,
                    // so each composition of the item builds new ones.
                    PostDetailAnalytics.ClickCommentPost.ping(context)
                    PostDetailCommentSheetVisibility.setShowCommentSheet(showCommentSheet, true)
                },
                {
                    // Share tap: sends ClickSharePost here, then calls onShare with no arguments,
                    // so what gets shared depends on what onShare captured.
                    PostDetailAnalytics.ClickSharePost.ping(context)
                    onShare()
                },
                Modifier.padding(bottom = 12.dp),
            )
        }
    }
}
