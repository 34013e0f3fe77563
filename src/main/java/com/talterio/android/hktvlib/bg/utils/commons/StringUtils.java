/*
 * Static helpers for null-tolerant string checks, escaping, trimming and joining, plus a rewrite
 * of image URLs to the current language's path segment.
 */
package com.talterio.android.hktvlib.bg.utils.commons;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.main.HKTVLib;

public class StringUtils {
    public static final String Empty = "";

    public static final String getValue(String str) {
        return str != null ? str : Empty;
    }

    public static final boolean isNullOrEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static final boolean isAnyNullOrEmpty(String... strs) {
        for (String str : strs) {
            if (isNullOrEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every argument is null, or when str is non-null and every other argument equals
     * it; any mix of null and non-null gives false. For example ("a","a","a") is true,
     * ("a","a",null) is false, and (null,null) with no extras is true.
     */
    public static final boolean isAllEquals(String str, String compareStr, String... strs) {
        if (str == null && compareStr == null) {
            for (String s : strs) {
                if (s != null) {
                    return false;
                }
            }
            return true;
        } else if (str != null && str.equals(compareStr)) {
            for (String s : strs) {
                if (!str.equals(s)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static String escapeString(String str) {
        // null and "" are returned unchanged, so the result can still be null.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        if (str.contains("\\")) {
            // Backslashes are doubled before quotes are escaped; the other order would double the
            // backslash that the quote escape adds. The input a"b\ becomes a\"b\\.
            str = str.replaceAll("\\\\", "\\\\\\\\");
        }

        if (str.contains("\"")) {
            str = str.replaceAll("\"", "\\\\\\\"");
        }

        return str;
    }

    public static String trim(String str) {
        // Strips runs of newline, carriage return, tab, NUL and other whitespace from both ends
        // only, keeping inner whitespace.
        return str != null ? str.replaceAll("^[\\n\\r\\t\0\\s]+|[\\n\\r\\t\0\\s]+$", "") : str;
    }

    public static String join(CharSequence delimiter, CharSequence... arr) {
        StringBuilder builder = new StringBuilder();
        if (arr != null) {
            for (CharSequence item : arr) {
                // null or empty items are skipped without adding a delimiter, so join(",", "a",
                // "", "b") gives "a,b". A null arr gives "".
                if (!TextUtils.isEmpty(item)) {
                    if (builder.length() > 0) {
                        builder.append(delimiter);
                    }
                    builder.append(item);
                }
            }
        }

        return builder.toString();
    }

    public static String applyLanguage(String imageUrl) {
        LanguageEnum languageEnum = HKTVLib.getLanguage();
        // Traditional Chinese swaps every /en/ segment for /zh/, and any other language, null
        // included, swaps /zh/ for /en/. For example, under Traditional Chinese .../en/banner.png
        // becomes .../zh/banner.png.
        String fromLangCode = languageEnum == LanguageEnum.TraditionalChinese ? "en" : "zh";
        String toLangCode = languageEnum == LanguageEnum.TraditionalChinese ? "zh" : "en";

        if (imageUrl.contains("/" + fromLangCode + "/")) {
            return imageUrl.replace("/" + fromLangCode + "/", "/" + toLangCode + "/");
        }

        return imageUrl;
    }

}
