/* Stand-in for the Service SDK's cases StringUtils (not served): the string checks and clean-ups the cases code calls. */
package com.salesforce.android.cases.core.internal.util;

import android.text.Html;

import androidx.annotation.Nullable;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(@Nullable CharSequence s) {
        return !isEmpty(s);
    }

    /** A message worth sending: not null and not only white space. */
    public static boolean isValid(@Nullable String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** Drops one pair of double quotes around the value, as the layout's default values carry them. */
    @Nullable
    public static String removeQuotes(@Nullable String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** The text of a rich-text (HTML) feed body, without its markup. */
    public static String removeHtml(String s) {
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
