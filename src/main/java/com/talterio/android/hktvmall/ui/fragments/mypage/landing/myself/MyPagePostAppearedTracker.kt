/*
 * Acts only on post appearance events. The first time a post uuid is seen, it is added to a
 * Compose-backed list, and a view analytics ping is sent when both topic group name and attachment
 * type are present. Every appearance then reports the read position to the view model. The caller
 * owns the list through trackedPostIdList, so deduplication lasts only as long as that state.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.talterio.android.hktvmall.ui.fragments.mypage.PostContentEvent
import com.talterio.android.hktvmall.ui.fragments.mypage.WaterfallPostAnalytics
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction

/**
 * Records post view analytics once per post and marks appeared posts as read.
 */
internal class MyPagePostAppearedTracker(
    private val fragment: MyPageLandingFragment,
    private val trackedPostIdList: MutableState<List<String>>
) : (PostContentEvent) -> Unit {

    /**
     * Example: if the same post appears twice at index 4, at most one ping is sent, but
     * ReadPostTopicPost(id, 4) is sent both times.
     */
    override fun invoke(it: PostContentEvent) {
        // Other post events are ignored; only appearances are tracked and marked read.
        if (it is PostContentEvent.OnPostAppeared) {
            // A post with no uuid is dropped before anything else, so it is never tracked, pinged
            // or marked read.
            val postUuid = it.post.postUuid
                ?: return

            // A post without a topic group id is neither tracked nor marked read, because the read
            // action needs the id.
            val id = it.topicGroup.id
                ?: return
            val topicGroupName = it.topicGroup.name
            val attachmentType = it.post.attachmentType

            // Ignore if the post was reported before
            if (!trackedPostIds.contains(it.post.postUuid)) {
                // The id is recorded even when analytics is skipped for an empty name or type, so
                // that post is never reconsidered.
                trackedPostIds += postUuid
                // The ?.isNotEmpty() == true test turns null into false, so a null name or type
                // blocks the ping just as an empty string does.
                if (topicGroupName?.isNotEmpty() == true &&
                    attachmentType?.isNotEmpty() == true
                ) {
                    WaterfallPostAnalytics.ViewPost(
                        postUuid,
                        id,
                        topicGroupName,
                        attachmentType
                    ).ping(fragment.fragmentActivity)
                }
            }
            // Marking as read runs on every appearance, not only the first, keeping the read index
            // current as the list scrolls.
            fragment.viewModel.onAction(
                MyPageLandingUiAction.ReadPostTopicPost(
                    id,
                    it.index
                )
            )
        }
    }

    /**
     * Backed by Compose state, so the tracked list survives recomposition and reassignment
     * replaces the whole list.
     */
    private var trackedPostIds by trackedPostIdList
}
