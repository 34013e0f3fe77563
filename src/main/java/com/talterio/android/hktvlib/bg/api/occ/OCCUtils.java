/*
 * Static helpers for the OCC backend: regex checks on image URL endings, URL-encoded query
 * strings, MD5 hash keys and signatures built from the language plus sorted parameter values, and
 * image or video links resolved against the configured host. generateHashKey and generateSignature
 * both go through processArguments, which sorts the caller's list in place, so its order changes
 * after either call.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class OCCUtils {
    private static final String URL_ENCODE_CHARSET = "UTF-8";

    public static boolean checkIfImageUrl(String imageUrl) {
        if (StringUtils.isNullOrEmpty(imageUrl)) {
            return false;
        }
        Pattern pattern = Pattern.compile(".*\\.(jpg|jpeg|png|gif|bmp)$");
        return pattern.matcher(imageUrl).matches();
    }

    public static boolean checkIfImageUrlWithWidth(String imageUrl) {
        if (StringUtils.isNullOrEmpty(imageUrl)) {
            return false;
        }
        // Case-sensitive, so ".JPG" fails; "a_300_200.png" matches here too, because ".*" absorbs
        // "_300", so test the width-and-height form first to tell the two apart.
        Pattern pattern = Pattern.compile(".*_[0-9]+\\.(jpg|jpeg|png|gif|bmp)$");
        return pattern.matcher(imageUrl).matches();
    }

    public static boolean checkIfImageUrlWithWidthAndHeight(String imageUrl) {
        if (StringUtils.isNullOrEmpty(imageUrl)) {
            return false;
        }
        Pattern pattern = Pattern.compile(".*_[0-9]+_[0-9]+\\.(jpg|jpeg|png|gif|bmp)$");
        return pattern.matcher(imageUrl).matches();
    }

    public static String convertToQueryString(List<NameValuePair> params) {
        String result = "";
        for (NameValuePair param : params) {
            // A separator goes before every pair but the first, giving "a=1&b=2"; an empty list
            // returns "".
            if (!result.equals("")) {
                result += "&";
            }
            try {
                result += String.format(
                        "%s=%s",
                        URLEncoder.encode(StringUtils.getValue(param.getName()), URL_ENCODE_CHARSET),
                        URLEncoder.encode(StringUtils.getValue(param.getValue()), URL_ENCODE_CHARSET));
            } catch (UnsupportedEncodingException e) {

            }
        }
        return result;
    }

    public static String generateHashKey(String lang, List<NameValuePair> params) {
        // Same digest input as generateSignature minus the configured signature key, so the key
        // can serve as a cache key without the secret.
        return EncodeUtils.encryptionMD5(String.format("%s%s", lang, processArguments(params)));
    }

    public static String generateSignature(String lang, List<NameValuePair> params) {
        return EncodeUtils.encryptionMD5(String.format("%s%s%s", lang, processArguments(params), HKTVLibConfig.occ_signatureKey));
    }

    public static String getImageLink(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            return "";
        } else if (url.toLowerCase().startsWith("http")) {
            return url;
        } else if (url.toLowerCase().startsWith("//")) {
            return "https:" + url;
        } else {
            // avoid a double slash when joining with the base URL
            if(url.startsWith("/") && HKTVLibHostConfig.OCC_BASE_URL.endsWith("/"))
                url = url.substring(1);

            if (HKTVLibConfig.isDebug) {
                return "https://" + HKTVLibHostConfig.OCC_BASE_URL.replace(":9002", ":9001") + url;
            } else {
                return "https://" + HKTVLibHostConfig.OCC_BASE_URL + url;
            }
        }
    }

    public static String getVideoLink(String url) {
        // Unlike getImageLink, the path is appended as given, with the scheme taken from config.
        return HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL + url;
    }

    public static String processArguments(List<NameValuePair> params) {
        // Sort URL params
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair pair1, NameValuePair pair2) {
                // Names equal apart from case are ordered by value; other names compare
                // case-sensitively.
                if (pair1.getName().equalsIgnoreCase(pair2.getName())) {
                    return pair1.getValue().compareTo(pair2.getValue());
                } else {
                    return pair1.getName().compareTo(pair2.getName());
                }
            }
        });

        // Concatenate param values in sequence
        String result = "";
        for (NameValuePair param : params) {
            // Only values are joined, with no separators, so [b=2, a=1] sorts and yields "12".
            result += param.getValue();
        }
        return result;
    }
}
