/*
 * Click handler for the post's like button: it records the like-post analytics event with the
 * ComposeView's context, then sends a LikePost action for this post to the fragment's view model,
 * which owns what liking does.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * Like post click
 */
class PostDetailPageLikePostClick(
    private val view: ComposeView,
    private val postDetail: KocPostDetail,
    private val fragment: PostDetailPageFragment
) : () -> Unit {
    override fun invoke() {
        PostDetailAnalytics.ClickLikePost.ping(view.context)

        // A missing or empty post UUID skips the action, but the click has already been tracked
        // above.
        postDetail.postContent?.postUuid?.takeIf { it.isNotEmpty() }?.let {
            // LikePost is given the post uuid from the detail snapshot this handler was built
            // with, not from any later reload of the post.
            fragment.viewModel.onAction(PostDetailPageAction.LikePost(postDetail.postContent.postUuid))
        }
    }
}
