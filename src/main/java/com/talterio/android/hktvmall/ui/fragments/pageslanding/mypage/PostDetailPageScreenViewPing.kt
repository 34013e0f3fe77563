/*
 * Suspend effect body that records the image-post-details screen view. Its type matches a
 * LaunchedEffect block, so it can be handed to one directly.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks the image post details screen view
 */
class PostDetailPageScreenViewPing(
    private val view: ComposeView
) : suspend (CoroutineScope) -> Unit {
    /**
     * This sends the screen-view event with the ComposeView's context each time the effect runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The ping does not suspend, and the scope argument is ignored.
        PostDetailAnalytics.ViewScreenImagePostDetails.ping(view.context)
    }
}
