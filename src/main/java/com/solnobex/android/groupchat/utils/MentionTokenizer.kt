package com.solnobex.android.groupchat.utils

import android.text.Spanned

/**
 * Finds the "@name" token the cursor stands in while the user types a mention. A token starts at
 * an '@' that begins the text or follows whitespace and runs to the next whitespace; text already
 * turned into a MentionSpan is not a token. -1 means no token.
 */
class MentionTokenizer {

    fun findTokenStart(text: CharSequence, cursor: Int): Int {
        if (cursor < 0 || cursor > text.length) return -1
        var i = cursor
        // Scans back from the cursor; for "hi @an" with the cursor at 6 the start is 3, and
        // whitespace before any '@' means there is no token.
        while (i > 0) {
            val c = text[i - 1]
            if (c == MENTION_CHAR) {
                val start = i - 1
                // An '@' inside a word, as in "a@b", or one already inside a MentionSpan, gives
                // -1.
                return if (isMentionStart(text, start) && !isInMentionSpan(text, start)) start else -1
            }
            if (c.isWhitespace()) return -1
            i--
        }
        return -1
    }

    fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        if (cursor < 0 || cursor > text.length) return -1
        var i = cursor
        // Ends at the first whitespace at or after the cursor, or at the text's end.
        while (i < text.length && !text[i].isWhitespace()) i++
        return i
    }

    fun isMentionStart(text: CharSequence, start: Int): Boolean {
        if (start < 0 || start >= text.length || text[start] != MENTION_CHAR) return false
        return start == 0 || text[start - 1].isWhitespace()
    }

    private fun isInMentionSpan(text: CharSequence, index: Int): Boolean {
        if (text !is Spanned) return false
        // The one-character range finds a span covering the '@'.
        return text.getSpans(index, index + 1, MentionSpan::class.java).isNotEmpty()
    }

    companion object {
        private const val MENTION_CHAR = '@'
    }
}
