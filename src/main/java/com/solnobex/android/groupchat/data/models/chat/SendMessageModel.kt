/*
 * Immutable payload for an outgoing message, with a required integer type and every other field,
 * from text to reply ids and lists, optional and null by default.
 */
package com.solnobex.android.groupchat.data.models.chat

import com.solnobex.android.groupchat.data.models.mention.MentionMetadata

data class SendMessageModel(
    val type: Int,
    val text: String? = null,
    val productId: String? = null,
    val replyAncestorId: Long? = null,
    val replyMessageId: Long? = null,
    val metadata: MentionMetadata? = null,
    val imageUrlList: List<String>? = null,
    val linkList: List<String>? = null,
    val atUserIdList: List<String>? = null,
)
