/*
 * Click handler for cancelling a like on a post. It always pings ClickCancelLikePost, then sends a
 * DislikePost action to the fragment's view model when the post uuid is present and not empty. The
 * view is used only for its context.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * Cancel like post click
 */
class PostDetailPageDislikePostClick(
    private val view: ComposeView,
    private val postDetail: KocPostDetail,
    private val fragment: PostDetailPageFragment
) : () -> Unit {
    override fun invoke() {
        PostDetailAnalytics.ClickCancelLikePost.ping(view.context)

        // The cancel-like click is tracked even when a missing or empty UUID means no DislikePost
        // action is sent.
        postDetail.postContent?.postUuid?.takeIf { it.isNotEmpty() }?.let {
            fragment.viewModel.onAction(PostDetailPageAction.DislikePost(postDetail.postContent.postUuid))
        }
    }
}
