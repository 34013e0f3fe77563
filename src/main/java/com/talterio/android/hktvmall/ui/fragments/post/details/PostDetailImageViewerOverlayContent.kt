/*
 * Bundles the pager state, like and comment state, and every action handler the image viewer
 * overlay needs, so one object can serve as the content of an AnimatedVisibility block. The
 * animation scope is received but not used; each call passes the captured values to
 * ImagerViewerOverlay in a fixed order.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

/**
 * Content lambda for an AnimatedVisibility block; it only forwards the captured post actions and
 * counts to ImagerViewerOverlay.
 */
internal class PostDetailImageViewerOverlayContent(
    val pagerState: PagerState,
    val onDismiss: Function0<Unit>,
    val isLiked: Boolean,
    val likeCount: String?,
    val onLikePost: Function0<Unit>,
    val onDisLikePost: Function0<Unit>,
    val commentsCount: String?,
    val onCommentsBtnClick: Function0<Unit>,
    val onShare: Function0<Unit>
): @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        ImagerViewerOverlay(pagerState, onDismiss, isLiked, likeCount, onLikePost, onDisLikePost, commentsCount, onCommentsBtnClick, onShare)
    }
}
