/*
 * Static null-tolerant string helpers used across the UI. The comparison helpers return false when
 * either argument is null, and the joining helpers skip or keep empty parts. The remaining helpers
 * escape, truncate, choose fallback values and look up language-specific string resources.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.content.Context;
import android.text.TextUtils;

public class StringUtils {
    public static final String Empty = "";

    /**
     * Null and empty parts are dropped, so concat("a", null, "", "b") gives "ab" and no arguments
     * give "".
     */
    public static String concat(CharSequence... strings) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence s : strings) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Null on either side, including both, yields false; the IgnoreCase variants lower-case both
     * sides with the default locale before comparing.
     */
    public static boolean contains(String a, String b) {
        return a != null && b != null && a.contains(b);
    }

    public static boolean containsIgnoreCase(String a, String b) {
        return a != null && b != null && a.toLowerCase().contains(b.toLowerCase());
    }

    public static boolean endsWith(String a, String b) {
        return a != null && b != null && a.endsWith(b);
    }

    public static boolean endsWithIgnoreCase(String a, String b) {
        return a != null && b != null && a.toLowerCase().endsWith(b.toLowerCase());
    }

    /**
     * Unlike Objects.equals, two nulls compare as not equal here.
     */
    public static boolean equals(String a, String b) {
        return a != null && b != null && a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added in front of each
     * quote is not doubled again; a"b\ becomes a\"b\\. Null or empty input is returned unchanged.
     */
    public static String escapeString(String inputString) {
        if (TextUtils.isEmpty(inputString)) return inputString;
        if (inputString.contains("\\")) inputString = inputString.replaceAll("\\\\", "\\\\\\\\");
        if (inputString.contains("\"")) inputString = inputString.replaceAll("\"", "\\\\\\\"");
        return inputString;
    }

    /**
     * Keeps the first numOfChar characters and appends "...", so the result is numOfChar + 3 long:
     * ("abcdef", 3) gives "abc...". numOfChar must not be negative when s is longer than it.
     */
    public static String getEllipsisString(String s, int numOfChar) {
        return s != null && s.length() > numOfChar ? (s.subSequence(0, numOfChar) + "...") : s;
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when there is none or the
     * array itself is null.
     */
    public static String getFirstNonEmptyString(String... strings) {
        if (strings != null) {
            for (String string : strings)
                if (!StringUtils.isNullOrEmpty(string)) return string;
        }
        return null;
    }

    /**
     * Empty and null both select the replacement.
     */
    public static String getReplacefulValue(String str, String replace) {
        return TextUtils.isEmpty(str) ? replace : str;
    }

    /**
     * Builds the resource name as id_lang, so ("title", "en") looks up R.string.title_en;
     * getIdentifier returns 0 when no such string exists in the app package.
     */
    public static int getStringResourceIdByLang(Context ctx, String id, String lang) {
        String key = String.format("%s_%s", id, lang);
        return ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
    }

    public static final String getValue(String str) {
        return str == null ? Empty : str;
    }

    public static final boolean isNullOrEmpty(String val) {
        return TextUtils.isEmpty(val);
    }

    /**
     * Empty parts are skipped before the delimiter check, so join(",", "a", "", "b") gives "a,b"
     * with no doubled delimiter.
     */
    public static String join(CharSequence delimiter, CharSequence... strings) {
        StringBuilder sb = new StringBuilder();
        if (strings != null) {
            for (CharSequence s : strings) {
                if (!TextUtils.isEmpty(s)) {
                    if (sb.length() > 0) sb.append(delimiter);
                    sb.append(s);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Empty parts are kept between others, so (",", "a", "", "b") gives "a,,b"; because the
     * delimiter is only added once the builder has content, leading empties leave no mark: (",",
     * "", "a") gives "a".
     */
    public static String joinIncludeEmptyString(CharSequence delimiter, CharSequence... strings) {
        StringBuilder sb = new StringBuilder();
        if (strings != null) {
            for (CharSequence s : strings) {
                if (sb.length() > 0) sb.append(delimiter);
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Only the exact lower-case tag "<br>" is replaced with a newline; null or empty input becomes
     * "".
     */
    public static String replaceAllBR(String vendorCondition) {
        if (vendorCondition != null && !vendorCondition.isEmpty())
            vendorCondition = vendorCondition.replaceAll("<br>", "\n");
        else vendorCondition = "";

        return vendorCondition;
    }
}
