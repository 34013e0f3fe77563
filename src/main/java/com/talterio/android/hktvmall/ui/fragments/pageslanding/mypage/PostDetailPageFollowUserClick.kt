/*
 * Follow-button handler. It reads the post uuid and the author's account uuid from the post
 * detail, pings a follow analytics event carrying the account uuid, and then sends a FollowUser
 * action with both ids to the fragment's view model.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import kotlin.jvm.internal.Lambda

internal class PostDetailPageFollowUserClick(
    private val detail: KocPostDetail,
    private val view: ComposeView,
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(0), (() -> Unit) {
    override fun invoke() {
        val postUuid = detail.postContent?.postUuid
        // The author's account uuid is what both the analytics event and the action take as the
        // hktv id.
        val hktvId = detail.account?.uuid

        // Follow needs both the post id and the account id; if either is missing, nothing is sent,
        // not even analytics.
        if (postUuid == null || hktvId == null) return

        // The analytics event is sent only after the ids are validated, so it counts real follow
        // requests.
        PostDetailAnalytics.ClickFollowOtherProfile(hktvId).ping(view.context)
        // The post uuid goes first and the account uuid second.
        fragment.viewModel.onAction(PostDetailPageAction.FollowUser(postUuid, hktvId))
    }
}
