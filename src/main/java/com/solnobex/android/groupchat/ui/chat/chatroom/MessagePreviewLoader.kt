/*
 * Posts one CustomerReplyData for a chatroom message to the view model's _dialogueLiveData. It
 * adds the cached preview image of the message's first link, which is null when there are no
 * links, no preferences or no cache entry, and the duration of its first attachment.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.solnobex.android.groupchat.data.models.chat.ChatroomMessage
import kotlinx.coroutines.CoroutineScope

internal class MessagePreviewLoader(
    private val message: ChatroomMessage,
    private val model: CustomerChatroomViewModel,
    private val isSelfMessage: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val linkUrl = message.linkList?.firstOrNull()?.let { url ->
            model.preferences?.getLinkPreviewCacheEntry(url)?.imageUrl
        }
        // Only audio attachments carry a duration; it is posted in milliseconds
        val durationSeconds = message.attachmentList?.firstOrNull()?.let { item ->
            if (item.type == "AUDIO") item.metadata?.durationSeconds ?: 0L else null
        }
        // Example: an AUDIO first attachment with durationSeconds 12 posts 12000; one without
        // metadata posts 0; other types or no attachments post null.
        model._dialogueLiveData.postValue(
            CustomerReplyData(
                message = message,
                isSelfMessage = isSelfMessage,
                linkPreviewImageUrl = linkUrl,
                audioDurationMillis = durationSeconds?.times(1000)
            )
        )
    }
}
