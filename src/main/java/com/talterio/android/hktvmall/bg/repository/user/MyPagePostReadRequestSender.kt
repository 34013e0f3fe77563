/*
 * Queues a request to mark one post as read. It sends the topic group id and post index as a Pair
 * on the UserRepository's updateMyPageReadPostChannel, where the channel's consumer acts on it.
 */
package com.talterio.android.hktvmall.bg.repository.user

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Callable closure that queues one mark-as-read request on the repository's channel; the scope is
 * unused.
 */
internal class MyPagePostReadRequestSender(
    private val topicGroupId: Int,
    private val postIndex: Int,
    private val repository: UserRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The log is written before the send, so it appears even while the send is still
        // suspended.
        LogUtils.d("UserRepository", "markMyPagePostAsRead: topicGroupId=$topicGroupId, postIndex=$postIndex")
        // Suspends while the channel buffer is full, so a slow consumer delays the caller; the
        // pair is always topic group first, post index second.
        repository.updateMyPageReadPostChannel.send(topicGroupId to postIndex)
    }
}
