package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import c0.b_2
import com.talterio.android.hktvmall.bg.koc.model.KocPostContent
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.KocPostSource
import com.talterio.android.hktvmall.bg.koc.model.KocPostStatistics
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageSliderItem
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailLikeCommentShareSection
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaKt
import y0.d1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp

/**
 * Content of a lazy list for the post detail page, invoked with a pull-to-refresh scope; it lays
 * out images, the like/comment/share row, text, SKUs, source and comments in a fixed order.
 */
internal class PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6(
    private val postImageSliderItems: List<PostDetailImageSliderItem>?,
    private val postDetail: KocPostDetail,
    private val context: Context,
    private val selectedImageIndex: d1_2,
    private val showImageViewer: MutableState<Boolean>,
    private val onLikePost: () -> Unit,
    private val onDisLikePost: () -> Unit,
    private val isLottiePlaying: Boolean,
    private val onLottieFinish: () -> Unit,
    private val showCommentSheet: MutableState<Boolean>,
    private val onShare: () -> Unit,
    private val onScrollSkuList: () -> Unit,
    private val modifier: Modifier,
    private val onSkuClick: (Any) -> Unit,
    private val onSkuAddToCartClick: (Any) -> Unit,
    private val onLittleMallSkuClick: (Any) -> Unit,
    private val onQcsSkuAddToCartClick: (Any) -> Unit,
    private val onSourceClick: (Any) -> Unit,
    private val comments: androidx.paging.compose.LazyPagingItems<*>,
    private val commentCount: Int,
    private val onUserClick: (Any) -> Unit
) : (b_2, Composer, Int) -> Unit {

    override fun invoke(pullToRefreshScope: b_2, composer: Composer, changed: Int) {
        // When no inputs changed and the composer can skip, the previous output is reused and
        // nothing below runs.
        if ((changed and 0x51) == 16 && composer.k()) {
            composer.M()
            return
        }
        if (ComposerKt.G()) {
            ComposerKt.S(1476885837, changed, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageLayout.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PostDetailPageLayout.kt:267)")
        }
        val arrangement = Arrangement.h()
        // The list fills the maximum size; the lambda adds one item per section, so the order of
        // the calls below is the order on screen.
        d0.a_2.a(SizeKt.f(Modifier, 0.0f, 1, null), null, null, false, arrangement, null, null, false, { lazyListScope: LazyListScope ->
            // With images the like/comment/share row sits right below them, otherwise after the SKU list
            val hasImages = !postImageSliderItems.isNullOrEmpty()
            val sliderItems = postImageSliderItems
            // A null or empty slider list adds no image item, and hasImages is false so the row
            // moves below the SKU list.
            if (sliderItems != null && !sliderItems.isEmpty()) {
                LazyListScope.d(lazyListScope, null, null, ComposableLambdaKt.c(-2117902642, true, PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6x1x2x1(sliderItems, context, selectedImageIndex, showImageViewer)), 3, null)
            }
            if (hasImages) {
                // Only one of the two calls to likeCommentShareSection runs, because they test
                // hasImages and its negation, so the row never appears twice.
                likeCommentShareSection(postDetail, lazyListScope, onLikePost, onDisLikePost, isLottiePlaying, onLottieFinish, context, showCommentSheet, onShare)
            }
            val postContent: KocPostContent? = postDetail.postContent
            if (postContent != null) {
                LazyListScope.d(lazyListScope, null, null, ComposableLambdaKt.c(2020926881, true, PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6x1x3x1(postContent)), 3, null)
            }
            // The SKU section is always added, even when the post has no content or images.
            LazyListScope.d(lazyListScope, null, null, ComposableLambdaKt.c(778377953, true, PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6x1x4(onScrollSkuList, modifier, context, postDetail, onSkuClick, onSkuAddToCartClick, onLittleMallSkuClick, onQcsSkuAddToCartClick)), 3, null)
            if (!hasImages) {
                likeCommentShareSection(postDetail, lazyListScope, onLikePost, onDisLikePost, isLottiePlaying, onLottieFinish, context, showCommentSheet, onShare)
            }
            val postSource: KocPostSource? = postDetail.postSource
            if (postSource != null) {
                LazyListScope.d(lazyListScope, null, null, ComposableLambdaKt.c(1513982638, true, PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6x1x5x1(postSource, onSourceClick)), 3, null)
            }
            // The comments section is always added last, even when commentCount is zero.
            LazyListScope.d(lazyListScope, null, null, ComposableLambdaKt.c(724026968, true, PostDetailPageLayoutPostDetailPageLayoutClosure3x1x1x6x1x6(comments, commentCount, onUserClick, context, showCommentSheet)), 3, null)
        }, composer, 24582, 238)
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
    }

    /**
     * Adds the like/comment/share item, or nothing at all when the post has no statistics.
     */
    private fun likeCommentShareSection(postDetail: KocPostDetail, lazyListScope: LazyListScope, onLikePost: () -> Unit, onDisLikePost: () -> Unit, isLottiePlaying: Boolean, onLottieFinish: () -> Unit, context: Context, showCommentSheet: MutableState<Boolean>, onShare: () -> Unit) {
        val statistics: KocPostStatistics? = postDetail.statistics
        if (statistics == null) {
            return
        }
        LazyListScope.d(lazyListScope, null, null, ComposableLambdaKt.c(-432898316, true, { itemScope: androidx.compose.foundation.lazy.LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.k()) {
                composer.M()
            } else {
                if (ComposerKt.G()) {
                    ComposerKt.S(-432898316, changed, -1, "com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage.PostDetailPageLayout.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.likeCommentShareSection.<anonymous>.<anonymous> (PostDetailPageLayout.kt:275)")
                }
                // Counts are passed as plain strings, so a likeAmount of 1200 shows as "1200" with
                // no formatting.
                val likeAmount = statistics.likeAmount.toString()
                composer.D(-819895434)
                val likePostChanged = composer.U(onLikePost)
                var likePostCallback = composer.E()
                // The wrapper is rebuilt only when onLikePost changes or nothing is remembered
                // yet, so later recompositions keep the same instance.
                if (likePostChanged || likePostCallback == Composer.a.a()) {
                    likePostCallback = PostDetailPageLayoutPostDetailPageLayoutLikeCommentShareSectionClosure3x1x1x6x1x1x1x1x1(onLikePost)
                    composer.u(likePostCallback)
                }
                val onLikeClick = likePostCallback as () -> Unit
                composer.T()
                composer.D(-819892935)
                val disLikePostChanged = composer.U(onDisLikePost)
                var disLikePostCallback = composer.E()
                if (disLikePostChanged || disLikePostCallback == Composer.a.a()) {
                    disLikePostCallback = PostDetailPageLayoutPostDetailPageLayoutLikeCommentShareSectionClosure3x1x1x6x1x1x1x2x1(onDisLikePost)
                    composer.u(disLikePostCallback)
                }
                val onDisLikeClick = disLikePostCallback as () -> Unit
                composer.T()
                val likePost: Boolean? = postDetail.likePost
                // A null likePost counts as not liked.
                val isLiked = likePost ?: false
                val lottiePlaying = isLottiePlaying
                composer.D(-819885094)
                val lottieFinishChanged = composer.U(onLottieFinish)
                var lottieFinishCallback = composer.E()
                if (lottieFinishChanged || lottieFinishCallback == Composer.a.a()) {
                    lottieFinishCallback = { onLottieFinish() }
                    composer.u(lottieFinishCallback)
                }
                val onLottieFinishClick = lottieFinishCallback as () -> Unit
                composer.T()
                // The comment tap logs analytics before opening the sheet, and the share tap logs
                // before calling onShare.
                PostDetailLikeCommentShareSection(likeAmount, onLikeClick, onDisLikeClick, isLiked, lottiePlaying, onLottieFinishClick, statistics.commentAmount.toString(), {
                    PostDetailAnalytics.ClickCommentPost.ping(context)
                    PostDetailPageLayoutPostDetailPageLayoutClosure3.setShowCommentSheet(showCommentSheet, true)
                }, {
                    PostDetailAnalytics.ClickSharePost.ping(context)
                    onShare()
                }, PaddingKt.m(Modifier, 0.0f, 0.0f, 0.0f, Dp.s(12), 7, null), composer, 805306368, 0)
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            }
        }), 3, null)
    }
}
