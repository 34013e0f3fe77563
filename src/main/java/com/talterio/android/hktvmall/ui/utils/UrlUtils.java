/*
 * Static URL and cookie helpers built around the OCC host from HKTVLibHostConfig.
 * getConstructedUrl appends query parameters with Uri.Builder and falls back to plain string
 * joining if that throws. getCookieValue and getDisplayCookieValue merge the values of one named
 * cookie from the WebView CookieManager and from HttpClient's java.net cookie store; the lbi and
 * nlbi getters wrap them. The remaining methods prefix relative paths with the OCC base, cut paths
 * at a marker, swap language codes in paths and queries, and split or parse URLs. No state is kept
 * between calls.
 */
package com.talterio.android.hktvmall.ui.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.talterio.android.hktvlib.bg.network.HttpClient;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    public static String getConstructedUrl(String url, Map<String, String> queries) {
        if(TextUtils.isEmpty(url)) {
            url = "";
        }
        if(queries == null) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            for (Map.Entry<String, String> entry : queries.entrySet()) {
                if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build().toString();
        } catch (Exception e) {

            // Fallback path: the fragment is cut off first so the new pairs land before it, and it
            // is re-attached at the end. Pairs here are appended without encoding.
            String fragment = "";
            int fragmentIdx = url.lastIndexOf('#');
            if(fragmentIdx >= 0) {
                fragment = url.substring(fragmentIdx);
                url = url.substring(0, fragmentIdx);
            }

            StringBuilder builder = new StringBuilder(url);

            String substring = url;
            // Only the text after the last slash is checked for "?". For example, "a/b?x=1#f" with
            // {y=2} gives "a/b?x=1&y=2#f", while "a/b" gives "a/b?y=2".
            int lastSlash = url.lastIndexOf('/');
            if(lastSlash >= 0) {
                substring = url.substring(lastSlash);
            }

            String seperater = "?";
            if(substring.contains("?")) {
                seperater = "&";
            }

            for (Map.Entry<String, String> entry : queries.entrySet()) {
                if(!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    builder.append(seperater).append(entry.getKey()).append("=").append(entry.getValue());
                }
                // After the first entry the separator stays "&", even if that entry was skipped.
                seperater = "&";
            }

            builder.append(fragment);

            return builder.toString();
        }
    }

    /**
     * Returns the distinct values of cookies named aCookieName (name compared case-insensitively),
     * joined by commas. WebView cookies for the OCC URL come first, then matching java.net
     * cookies. The result is "" when nothing matches or the name is empty.
     */
    public static String getCookieValue(String aCookieName) {
        if(TextUtils.isEmpty(aCookieName)) {
            return "";
        }
        StringBuilder cookieValueBuilder = new StringBuilder();
        String url = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
        {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                String s = url;
                if (!TextUtils.isEmpty(s)) {
                    String cookies = cookieManager.getCookie(s);
                    if (!TextUtils.isEmpty(cookies)) {
                        String[] temp = cookies.split(";");
                        for (String ar1 : temp) {
                            String tar = ar1 == null ? null : ar1.trim();
                            if(!TextUtils.isEmpty(tar)) {
                                // Split at the first "=" only, so values containing "=" stay
                                // whole.
                                String[] array = tar.split("=", 2);
                                if (array.length > 1) {
                                    String name = array[0];
                                    String value = array[1];
                                    // A value is skipped when its text already occurs anywhere in
                                    // the collected string. For example, "ab" followed by "a"
                                    // yields just "ab".
                                    if(!TextUtils.isEmpty(name) && name.equalsIgnoreCase(aCookieName) && !TextUtils.isEmpty(value) && cookieValueBuilder.indexOf(value) < 0) {
                                        if(!TextUtils.isEmpty(cookieValueBuilder)) {
                                            cookieValueBuilder.append(',');
                                        }
                                        cookieValueBuilder.append(value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        {
            java.net.CookieManager cookieManager = HttpClient.cookieManager;
            if (cookieManager != null) {
                CookieStore cookieStore = cookieManager.getCookieStore();
                if (cookieStore != null) {
                    List<HttpCookie> cookies = cookieStore.getCookies();
                    if (cookies != null && !cookies.isEmpty() &&
                            !TextUtils.isEmpty(url)
                    ) {
                        for (HttpCookie cookie : cookies) {
                            if (cookie != null) {
                                String cookieName = cookie.getName();
                                String cookieValue = cookie.getValue();
                                String cookieDomain = cookie.getDomain();

                                // A java.net cookie is also required to have a domain that is
                                // contained in the lowercased OCC URL. A domain written with a
                                // leading dot therefore matches only if the URL contains that dot
                                // as well.
                                if (!TextUtils.isEmpty(cookieName) && cookieName.equalsIgnoreCase(aCookieName) && !TextUtils.isEmpty(cookieValue)
                                        && cookieValueBuilder.indexOf(cookieValue) < 0
                                        && !TextUtils.isEmpty(cookieDomain)
                                        && url.toLowerCase().contains(cookieDomain.toLowerCase())
                                ) {
                                    if (!cookieValueBuilder.toString().equals(""))
                                        cookieValueBuilder.append(",");
                                    cookieValueBuilder.append(cookie.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }

        return cookieValueBuilder.toString();
    }

    /**
     * Works like getCookieValue but marks where each value came from: WebView values in
     * parentheses and java.net values in braces, for example "(v1),{v2}". Because "(v1)" contains
     * "v1", the same value found in both stores is listed only once.
     */
    public static String getDisplayCookieValue(String aCookieName) {
        if(TextUtils.isEmpty(aCookieName)) {
            return "";
        }
        StringBuilder cookieValueBuilder = new StringBuilder();
        String url = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
        {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                String s = url;
                if (!TextUtils.isEmpty(s)) {
                    String cookies = cookieManager.getCookie(s);
                    if (!TextUtils.isEmpty(cookies)) {
                        String[] temp = cookies.split(";");
                        for (String ar1 : temp) {
                            String tar = ar1 == null ? null : ar1.trim();
                            if(!TextUtils.isEmpty(tar)) {
                                String[] array = tar.split("=", 2);
                                if (array.length > 1) {
                                    String name = array[0];
                                    String value = array[1];
                                    if(!TextUtils.isEmpty(name) && name.equalsIgnoreCase(aCookieName) && !TextUtils.isEmpty(value) && cookieValueBuilder.indexOf(value) < 0) {
                                        if(!TextUtils.isEmpty(cookieValueBuilder)) {
                                            cookieValueBuilder.append(',');
                                        }
                                        cookieValueBuilder.append("(" + value + ")");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        {
            java.net.CookieManager cookieManager = HttpClient.cookieManager;
            if (cookieManager != null) {
                CookieStore cookieStore = cookieManager.getCookieStore();
                if (cookieStore != null) {
                    List<HttpCookie> cookies = cookieStore.getCookies();
                    if (cookies != null && !cookies.isEmpty() &&
                            !TextUtils.isEmpty(url)
                    ) {
                        for (HttpCookie cookie : cookies) {
                            if (cookie != null) {
                                String cookieName = cookie.getName();
                                String cookieValue = cookie.getValue();
                                String cookieDomain = cookie.getDomain();

                                if (!TextUtils.isEmpty(cookieName) && cookieName.equalsIgnoreCase(aCookieName) && !TextUtils.isEmpty(cookieValue)
                                        && cookieValueBuilder.indexOf(cookieValue) < 0
                                        && !TextUtils.isEmpty(cookieDomain)
                                        && url.toLowerCase().contains(cookieDomain.toLowerCase())
                                ) {
                                    if (!cookieValueBuilder.toString().equals(""))
                                        cookieValueBuilder.append(",");
                                    cookieValueBuilder.append("{"+ cookie.getValue() +"}");
                                }
                            }
                        }
                    }
                }
            }
        }

        return cookieValueBuilder.toString();
    }

    /**
     * The lbi and nlbi getters are fixed-name shortcuts to the two cookie readers.
     */
    public static String getDisplayLbi() {
        String lbi = getDisplayCookieValue("lbi");
        return lbi;
    }
    public static String getDisplayNlbi() {
        String nlbi = getDisplayCookieValue("nlbi");
        return nlbi;
    }

    public static String getLbi() {
        String lbi = getCookieValue("lbi");
        return lbi;
    }

    public static String getNlbi() {
        String nlbi = getCookieValue("nlbi");
        return nlbi;
    }

    public static String getFullUrl(String url) {
        String fullUrl = url;
        // Anything not starting with "http", including empty input, gets the OCC scheme and base
        // prefixed. If the base ends with "/" and url starts with "/", one slash is dropped, so
        // "/p" becomes base + "p".
        if(StringUtils.isNullOrEmpty(url) || !url.startsWith("http")) {
            String httpUrl = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
            if(!StringUtils.isNullOrEmpty(httpUrl) && !StringUtils.isNullOrEmpty(url)) {
                if(httpUrl.endsWith("/") && url.startsWith("/")) {
                    url = url.substring(1);
                }
            }
            fullUrl = httpUrl + url ;
        }
        return fullUrl;
    }

    public static String getPriceChartFullUrl(String rawUrl) {
        String fullUrl;
        if(rawUrl.startsWith("https:")) {
            fullUrl = rawUrl;
        } else if(rawUrl.startsWith("http:")) {
            fullUrl = rawUrl.replaceFirst("http:", "https:");
        } else if(rawUrl.startsWith("//")) {
            fullUrl = "https:" + rawUrl;
        } else if(rawUrl.startsWith("/")) {
            String httpUrl = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
            fullUrl = httpUrl + rawUrl.substring(1);
        } else {
            String httpUrl = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL;
            fullUrl = httpUrl + rawUrl;
        }
        return fullUrl;
    }

    public static String getRemainingUrlAfterMatch(String url, String markerPath) {
        try {
            String path, query, fragment;
            URI uri = new URI(url);

            path = uri.getPath();
            query = uri.getQuery();
            fragment = uri.getFragment();

            // find after match
            int matchIndex = path.indexOf(markerPath);
            if (matchIndex != -1) {
                String match =  path.substring(matchIndex + markerPath.length());
                if(query != null && !query.isEmpty()) {
                    match +="?" + query;
                }
                if(fragment != null && !fragment.isEmpty()) {
                    match +="#" + fragment;
                }
                return match;
            }
        } catch (URISyntaxException e) {
            System.out.println("Invalid URL: " + e.getMessage());
        }
        return null;
    }

    public static String replaceLanguageInPathToAppLang(String url) {
        if(url == null || url.isEmpty()) {
            return "";
        }

        // Escape the special characters in zh and en
        String zhEscaped = Pattern.quote("zh");
        String enEscaped = Pattern.quote("en");

        // Create a regex pattern that includes both zh and en
        String regex = "(?i)\\b(" + zhEscaped + "|" + enEscaped + ")\\b";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        // Replace the occurrences of zh or en with the actual language
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // appendReplacement treats "$" and "\" in the language string as group references and
            // escapes. Each match is replaced in place, so "/zh/p" becomes "/en/p" when the app
            // language prints as "en".
            matcher.appendReplacement(result, HKTVLib.getLanguage().toString());
        }
        matcher.appendTail(result);

        return result.toString();
    }

    /**
     * Only a key exactly equal to "lang" (case-sensitive) has its value replaced, and the original
     * order is kept. A pair without "=" stays a bare key, except that a bare "lang" gains "=" plus
     * the language. For example, "a=1&lang=zh&b" becomes "a=1&lang=en&b".
     */
    public static String replaceLanguageInQueryToAppLang(String query) {
        if (query == null || query.isEmpty()) {
            return "";
        }

        String replacement = HKTVLib.getLanguage().toString();
        List<String> queryList = new ArrayList<>();

        // Split the query string into individual parameters
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            // Split each parameter into key-value pair
            String[] keyValuePair = pair.split("=", 2);
            String key = keyValuePair[0];
            String value = keyValuePair.length > 1 ? keyValuePair[1] : null;
            if ("lang".equals(key)) {
                value = replacement;
            }
            // Format the parameter string
            String formattedPair = key + (value != null ? "=" + value : "");
            queryList.add(formattedPair);

        }

        String newQuery = String.join("&", queryList);

        return newQuery;
    }

    /**
     * Keys and values are URL-decoded as UTF-8. Parameters without "=" are dropped, and a failed
     * decode only skips that pair. A repeated key keeps its first position but takes the later
     * value, so "a=1&b&a=2" gives {a=2}.
     */
    public static LinkedHashMap<String, String> splitQuery(String query) {
        LinkedHashMap<String, String> ret = new LinkedHashMap<>();
        if(StringUtils.isNullOrEmpty(query)) {
            return ret;
        }
        String[] params = query.split("&");
        for (String param : params) {
            if (StringUtils.isNullOrEmpty(param)) {
                continue;
            }
            int idx = param.indexOf("=");
            if (idx >= 0) {
                try {
                    String key = URLDecoder.decode(param.substring(0, idx), "UTF-8");
                    String value = URLDecoder.decode(param.substring(idx + 1), "UTF-8");
                    ret.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /** The url as a URI, or null when it is not a strictly encoded address. */
    public static URI parseUri(String url) {
        try {
            return URI.create(url);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

}
