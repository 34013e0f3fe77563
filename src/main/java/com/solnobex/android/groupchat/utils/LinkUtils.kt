/*
 * Rebuilds a TextView's text so every URL becomes a clickable URLSpan, optionally wrapping URLs
 * whose host is not on an allow list in the externalLinkFormat string, and sends taps to a
 * LinkListener. On each finger lift the custom movement method records which URL span was hit, and
 * the click listener then reads that record, so linkify installs both together. A cookie value
 * extractor and a plain URL finder reuse the same URL pattern.
 */
package com.solnobex.android.groupchat.utils

import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.MotionEvent
import android.webkit.CookieManager
import android.widget.TextView
import com.solnobex.android.groupchat.utils.MentionSpan
import app.resources.ResourceIds
import java.util.regex.Pattern

object LinkUtils {
    // Regex for linkify utils
    private val URL_PATTERN = Pattern.compile(
        "((http|https|rtsp|ftp)(://[-_.!~*'()a-zA-Z0-9;/?:@&=+\$,%#]+))"
    )

    private fun compareAuthorities(source: String, authority: String): Boolean {
        val sourceHost = Uri.parse(source).host ?: return false
        val whiteListedHost = Uri.parse(authority).host ?: return false
        return sourceHost.equals(whiteListedHost, ignoreCase = true) ||
            sourceHost.endsWith(".$whiteListedHost", ignoreCase = true)
    }

    /**
     * With linkify set, URLs outside the urls allow list are rewritten through the format string
     * before spans are added; with linkify unset, the text is copied as is and every URL is
     * treated as allowed on click.
     */
    fun linkify(
        textView: TextView,
        urls: List<String>?,
        linkify: Boolean,
        listener: LinkListener?
    ) {
        val text = textView.text
        if (text.isEmpty()) return

        val spannable = SpannableStringBuilder()
        val textMatcher = URL_PATTERN.matcher(text)

        if (linkify) {
            var start = 0
            while (textMatcher.find()) {
                // appending text
                spannable.append(text.subSequence(start, textMatcher.start()))
                var valid = false
                // A null or empty allow list leaves valid false, so every match is wrapped.
                if (!urls.isNullOrEmpty()) {
                    for (validUrl in urls) {
                        if (compareAuthorities(textMatcher.group(), validUrl)) {
                            valid = true
                            break
                        }
                    }
                }
                if (valid) {
                    spannable.append(textMatcher.group())
                } else {
                    // The formatted replacement takes the place of the matched URL, so later
                    // offsets in the rebuilt text no longer line up with the original text.
                    spannable.append(textView.context.getString(ResourceIds.externalLinkFormat, textMatcher.group()))
                }
                start = textMatcher.end()
            }
            // Appends the text after the last match, or all of it when nothing matched.
            spannable.append(text.subSequence(start, text.length))
        } else {
            spannable.append(text)
        }

        // linkify Link
        val spannableMatcher = URL_PATTERN.matcher(spannable)
        // Scans the rebuilt text again, so the spans cover URLs as they now appear, including any
        // URL inside a wrapped replacement.
        while (spannableMatcher.find()) {
            val matchedText = spannableMatcher.group()
            val matchedStart = spannableMatcher.start()
            val matchedEnd = spannableMatcher.end()
            spannable.setSpan(URLSpan(matchedText), matchedStart, matchedEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.setText(spannable, TextView.BufferType.SPANNABLE)
        // The click listener below casts to this type, so replacing the movement method would make
        // that cast throw.
        textView.movementMethod = SensibleLinkMovementMethod()

        if (listener != null) {
            textView.setOnSafeClickListener { view ->
                val tv = view as TextView
                val movementMethod = tv.movementMethod as SensibleLinkMovementMethod

                // These values come from the movement method's handling of the latest ACTION_UP,
                // not from the click event itself.
                if (movementMethod.isValidUrl) {
                    val lastUrl = movementMethod.lastUrl
                    if (lastUrl != null) {
                        // When linkify is on, a URL whose host is not allowed is dropped silently,
                        // and so is any URL when urls is null or empty.
                        if (linkify) {
                            var allowed: String? = null
                            if (urls != null) {
                                for (whiteListed in urls) {
                                    if (compareAuthorities(lastUrl, whiteListed)) {
                                        allowed = whiteListed
                                        break
                                    }
                                }
                            }
                            if (allowed.isNullOrEmpty()) {
                                return@setOnSafeClickListener
                            }
                        }
                        listener.onLinkClick(lastUrl)
                    }
                } else {
                    listener.onNonLinkTap()
                }
            }
            // Returning true consumes the long press; haptic feedback is switched off before the
            // listener runs.
            textView.setOnLongClickListener {
                textView.isHapticFeedbackEnabled = false
                listener.onLongPress()
                true
            }
        }
    }

    /**
     * Replaces LinkMovementMethod's touch handling without calling super, so only ACTION_UP is
     * acted on and every other event returns false.
     */
    private class SensibleLinkMovementMethod : LinkMovementMethod() {
        var isValidUrl = false
            private set

        var lastUrl: String? = null
            private set

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.action

            if (action == MotionEvent.ACTION_UP) {
                // The state is reset on each lift, so a tap on plain text leaves isValidUrl false
                // and lastUrl null.
                isValidUrl = false
                lastUrl = null

                // Turns the touch point into layout coordinates by removing the padding and adding
                // the scroll offset before looking up the character offset.
                var x = event.x.toInt()
                var y = event.y.toInt()

                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                // Only the first clickable span at that offset is used.
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)

                if (links.isNotEmpty()) {
                    val firstSpan = links[0]
                    when (firstSpan) {
                        is URLSpan -> {
                            lastUrl = firstSpan.url
                            val matcher = URL_PATTERN.matcher(firstSpan.url)
                            // Returns true only when the whole span URL matches the pattern; a
                            // MentionSpan is clicked directly and the method still returns false.
                            isValidUrl = matcher.matches()
                            return isValidUrl
                        }
                        is MentionSpan -> firstSpan.onClick(widget)
                    }
                }
            }

            return false
        }
    }

    /*
     * Callbacks for taps and long presses on linkified text
     *
     * If not interested, pass null as the listener parameter
     */
    interface LinkListener {
        fun onNonLinkTap()
        fun onLinkClick(url: String?)
        fun onLongPress()
    }

    /**
     * Joins the distinct non-empty values of every cookie with that name, compared without case,
     * separated by commas: "a=1; A=2; a=1" with target "a" gives "1,2". Because duplicates are
     * checked with a substring test, a value contained in an earlier one is skipped. When no
     * cookie string exists for baseUrl, it returns "".
     */
    fun extractCookieValue(baseUrl: String, targetCookieName: String): String {
        val cookieManager = CookieManager.getInstance()
        val result = StringBuilder()
        cookieManager.getCookie(baseUrl)?.also { cookies ->
            Log.d("extractCookieValue", "Cookies found for base URL")
            cookies
                .split(";")
                .forEach {
                    // The limit of 2 keeps an "=" inside a value in that value; parts without "="
                    // are ignored.
                    val parts = it.trim().split("=", limit = 2)
                    if (parts.size > 1) {
                        val name = parts[0]
                        val value = parts[1]

                        if (name.equals(targetCookieName, true)
                            && value.isNotEmpty()
                            && !result.contains(value)
                        ) {
                            if (result.isNotEmpty())
                                result.append(',')
                            result.append(value)
                        }
                    }
                }
        } ?: return ""
        return result.toString()
    }

    /**
     * Returns every match in order, with duplicates, or an empty list when nothing matches.
     */
    fun findUrls(content: String): List<String> {
        val matcher = URL_PATTERN.matcher(content)
        val matches = mutableListOf<String>()
        while ( matcher.find() ) {
            val url = matcher.group()
            matches.add(url)
        }
        return matches
    }
}
