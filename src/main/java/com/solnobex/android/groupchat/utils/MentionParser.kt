package com.solnobex.android.groupchat.utils

import android.text.Spanned
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import com.solnobex.android.groupchat.data.models.mention.MentionUser

/**
 * Mentions in a message: where each "@name" stands in the text (MentionMetadata) and which users are
 * tagged, read from the input's MentionSpans when sending and put back as "@name" when showing.
 */
object MentionParser {

    /** The mentions typed in [text], as metadata and the ids of the tagged users (both null without any). */
    fun parseMentions(text: Spanned?): Pair<MentionMetadata?, List<String>?> {
        if (text == null) return Pair(null, null)
        // Sorted by start so the metadata lists the mentions in text order.
        val spans = text.getSpans(0, text.length, MentionSpan::class.java).sortedBy { text.getSpanStart(it) }
        val users = spans.mapNotNull { span ->
            val id = span.userInfo.id ?: return@mapNotNull null
            val start = text.getSpanStart(span)
            // For "hi @Ann" the span covers 3 to 7, giving start 3 and length 4.
            MentionUser(start, text.getSpanEnd(span) - start, id)
        }
        if (users.isEmpty()) return Pair(null, null)
        // The ids are distinct: the same user mentioned twice gives two entries but one id.
        return Pair(MentionMetadata(users), users.map { it.id }.distinct())
    }

    /** [text] with each mention shown as "@" and the tagged user's current name from [tagUserMap]. */
    fun format(metadata: MentionMetadata?, tagUserMap: Map<String, String>?, text: String?): String {
        if (text == null) return ""
        val mentions = metadata?.mentionUsers ?: return text
        val builder = StringBuilder(text)
        // From the last mention back, so the earlier start indexes stay valid.
        for (mention in mentions.sortedByDescending { it.startIndex }) {
            val end = mention.startIndex + mention.length
            // Mentions outside the current text are skipped rather than throwing.
            if (mention.startIndex < 0 || end > builder.length) continue
            // A user missing from the map keeps the original text at that place.
            val name = tagUserMap?.get(mention.id) ?: continue
            // The name may differ in length, for example "@Al hi" with Alice becomes "@Alice hi".
            builder.replace(mention.startIndex, end, "@$name")
        }
        return builder.toString()
    }
}
