package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Content lambda for an AnimatedVisibility block; it only forwards the captured post actions and
 * counts to ImagerViewerOverlay.
 */
internal class PostDetailImageViewerPostDetailImageViewerClosure1x1x2(
    val pagerState: PagerState,
    val onDismiss: Function0<Unit>,
    val isLiked: Boolean,
    val likeCount: String,
    val onLikePost: Function0<Unit>,
    val onDisLikePost: Function0<Unit>,
    val commentsCount: String,
    val onCommentsBtnClick: Function0<Unit>,
    val onShare: Function0<Unit>
): Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        // Trace markers come in pairs; traceEventEnd below must run whenever this start ran, or
        // the trace nesting breaks.
        if (isTraceInProgress()) traceEventStart(-1635218861, p3, -1, "com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageViewer.<anonymous>.<anonymous>.<anonymous> (PostDetailImageViewer.kt:93)")
        // The trailing 0 passes no changed-parameter bits to ImagerViewerOverlay, and p2 is the
        // Composer given to this lambda.
        ImagerViewerOverlay(pagerState, onDismiss, isLiked, likeCount, onLikePost, onDisLikePost, commentsCount.toString(), onCommentsBtnClick, onShare, p2, 0)
        if (isTraceInProgress()) traceEventEnd()
    }
}
