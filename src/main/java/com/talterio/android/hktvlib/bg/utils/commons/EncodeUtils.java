package com.talterio.android.hktvlib.bg.utils.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class EncodeUtils {

    /**
     * Appends the URL-encoded params to url as a query string: after "?" or, when url already has
     * a query, after "&". No params give url unchanged.
     */
    public static String convertToQueryString(String url, List<NameValuePair> params) {
        if (params == null || params.isEmpty()) return url;
        StringBuilder query = new StringBuilder();
        for (NameValuePair param : params) {
            if (query.length() > 0) query.append('&');
            try {
                // URLEncoder does form encoding, so a space becomes "+" and not "%20".
                query.append(URLEncoder.encode(StringUtils.getValue(param.getName()), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(StringUtils.getValue(param.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this is never reached in practice.
                throw new AssertionError(e);
            }
        }
        // A "?" anywhere in url, even a trailing one, leads to "&". For example, "a?" with x=1
        // gives "a?&x=1".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** Lower-case hex MD5 digest of the UTF-8 bytes of s (the OCC hash key and signature). */
    public static String encryptionMD5(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte is written as two hex digits, so the 16-byte digest always gives 32
            // characters.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
