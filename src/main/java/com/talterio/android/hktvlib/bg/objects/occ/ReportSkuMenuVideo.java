/*
 * Menu video entry holding a URL and a conditions string, with getVideoId pulling an id out of the
 * URL's query text.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuMenuVideo {

    @Expose
    @SerializedName("videoUrl")
    private String mVideoUrl;

    @Expose
    @SerializedName("conditions")
    private String mConditions;

    public String getConditions() {
        return mConditions;
    }

    public String getVideoId() {
        // Text after the first '=' up to the next '&' or the end of the URL
        String regex = "(?<==).*?(?=&|$)";
        // The lookbehind and lookahead keep '=' and '&' out of the match. For
        // "watch?v=abc123&t=5", find stops at the first '=' and yields "abc123".
        Pattern pattern = Pattern.compile(regex);
        if (!StringUtils.isNullOrEmpty(mVideoUrl)) {
            Matcher matcher = pattern.matcher(mVideoUrl);
            if (matcher.find()) {
                return matcher.group(0);
            }
        }
        // Reached for a null or empty URL, or for a URL containing no '='.
        return "";
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }
}
