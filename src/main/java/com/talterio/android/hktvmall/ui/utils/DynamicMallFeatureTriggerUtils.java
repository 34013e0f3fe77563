package com.talterio.android.hktvmall.ui.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;

/**
 * Opens a dynamic mall feature (a menu tab the server adds): the feature's link, as a deep link that may
 * leave for the browser.
 */
public class DynamicMallFeatureTriggerUtils {

    private DynamicMallFeatureTriggerUtils() {
    }

    /** The executor that opens the feature's link; null when there is no activity, feature or link. */
    public static DeeplinkExecutor getDynamicMallFeatureActionExecutor(Activity activity, DynamicCustomerFeatures feature) {
        // Null here means there is nothing to open.
        if (activity == null || feature == null || TextUtils.isEmpty(feature.getFeatureUrl())) {
            return null;
        }
        // The URL is parsed as a deep link; allowing the external browser lets a web link leave
        // the app.
        return DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(feature.getFeatureUrl())).setAllowExternalBrowser(true);
    }
}
