/*
 * Unfollow handler: it reads the post uuid and the author's account uuid from the detail snapshot
 * and, when both are present, sends an UnFollowUser action to the fragment's view model.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import kotlin.jvm.internal.Lambda

internal class PostDetailPageUnfollowUserClick(private val detail: KocPostDetail, private val fragment: PostDetailPageFragment) : Lambda<Unit>(0),
    (() -> Unit) {
    override fun invoke() {
        val postUuid = detail.postContent?.postUuid
        // The account uuid is what UnFollowUser receives as its hktvId argument.
        val hktvId = detail.account?.uuid

        // Unfollow is silently skipped unless both post and account ids are present.
        if (postUuid == null || hktvId == null) return

        // No analytics event is sent here, unlike the follow path.
        fragment.viewModel.onAction(PostDetailPageAction.UnFollowUser(postUuid, hktvId))
    }
}
