/*
 * Rebuilds the start URL for a media preview web view from the URL passed in the fragment
 * arguments, falling back to the preview content domain when none is given. It strips "/zh" and
 * "/en" language segments, parses the rest, and re-roots the remaining path and raw query onto the
 * preview content domain. The result is cached in mInitialUrl and returned.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.text.TextUtils;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

public class MediaPublicContentWebviewFragment extends MediaKOLWebViewFragment {

    /**
     * Holds the last URL built; a call whose URL yields no path returns this unchanged, which is
     * an empty string on the first call.
     */
    private String mInitialUrl = "";

    @Override
    protected String getInitialUrl() {
        // received url
        String url = getArguments().getString(HKTVBaseWebViewFragment.ARGS_INITIAL_URL, HKTVmallHostConfig.MEDIA_PREVIEW_CONTENT_DOMAIN);

        // Remove language suffix from the url
        url = url.replaceAll("/zh(?=/|\\?|#|$)", "").replaceAll("/en(?=/|\\?|#|$)", "");

        if (!TextUtils.isEmpty(url)) {
            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
            if (deeplinkParser.getPathSegments().size() > 0) {
                String path = deeplinkParser.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String query = deeplinkParser.getRawQuery();

                    // Drops the leading slash so a domain ending in "/" plus path "/article/1"
                    // does not produce "//article/1".
                    if (HKTVmallHostConfig.MEDIA_PREVIEW_CONTENT_DOMAIN.endsWith("/") && path.startsWith("/")) {
                        path = path.substring(1);
                    }

                    if (TextUtils.isEmpty(query)) {
                        mInitialUrl = String.format("%s%s",
                                HKTVmallHostConfig.MEDIA_PREVIEW_CONTENT_DOMAIN,
                                path);
                    } else {
                        mInitialUrl = String.format("%s%s?%s",
                                HKTVmallHostConfig.MEDIA_PREVIEW_CONTENT_DOMAIN,
                                path,
                                query);
                    }
                }
            }
        }


        return mInitialUrl;
    }

}
