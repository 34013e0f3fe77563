/*
 * Declares the closed set of post-content events; its one case reports that a post at a given
 * index within a topic group appeared.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup

sealed interface PostContentEvent {

    data class OnPostAppeared(
        val topicGroup: KocTopicGroup,
        val post: KocPost,
        val index: Int
    ) : PostContentEvent
}
