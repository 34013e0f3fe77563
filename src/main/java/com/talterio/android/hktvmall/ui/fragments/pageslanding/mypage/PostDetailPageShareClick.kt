/*
 * Share button handler: it records the share-post analytics event, then passes the post uuid from
 * the given detail snapshot to ShareManager.shareKocPost, which does the actual sharing.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import com.talterio.android.hktvmall.ui.utils.ShareManager
import kotlin.jvm.internal.Lambda

internal class PostDetailPageShareClick(
    private val view: ComposeView,
    private val detail: KocPostDetail,
    private val shareManager: ShareManager
) : Lambda<Unit>(0), (() -> Unit) {
    override fun invoke() {
        // The share click is always recorded, even when the post has no uuid and nothing is
        // actually shared.
        PostDetailAnalytics.ClickSharePost.ping(view.context)

        // Sharing happens only when a post uuid exists.
        detail.postContent?.postUuid?.let {
            // Only the uuid is passed on; shareKocPost gets nothing else from the detail, such as
            // its text or images.
            shareManager.shareKocPost(it)
        }
    }
}
