/*
 * Builds a "screen_view" hit for a screen name and optional store codes. build returns an empty
 * batch when there is no context or when the lower-cased screen name contains "/oauthlogin/".
 * Otherwise it sends a Piwik screen ping immediately, during build, and returns a GTM event for
 * the caller to ping. So each build of the same builder pings Piwik again, even if the returned
 * batch is never pinged.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PiwikUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.Collections;
import java.util.Map;

public class ScreenViewEventBuilder extends EventBuilder {
    private final String mScreenName;
    private String mStoreCode;
    private String mStoreCodeOriginal;

    public ScreenViewEventBuilder(String screenName) {
        mScreenName = screenName;
    }

    @Override
    public EventBatch build(Context context) {
        if (context == null) {
            return new EventBatch(null);
        }

        // Example: "Account/OAuthLogin/step" lower-cases to a match, so neither Piwik nor GTM gets
        // a hit.
        if (mScreenName != null && mScreenName.toLowerCase().contains("/oauthlogin/")) {
            return new EventBatch(null);
        }

        final Map<String, Object> screenParams = DataLayer.mapOf(
                "screenName", mScreenName,
                "screen_name", mScreenName
        );
        // Added after the screen keys, so any same-named key from the common user data wins.
        screenParams.putAll(GTMUtils.getCommonUserData(context));

        // Each store code key is added only when its value is non-empty.
        if (!StringUtils.isNullOrEmpty(mStoreCode)) {
            screenParams.put("storeCode", StringUtils.getValue(mStoreCode));
        }
        if (!StringUtils.isNullOrEmpty(mStoreCodeOriginal)) {
            screenParams.put("storeCodeOriginal", StringUtils.getValue(mStoreCodeOriginal));
        }

        // Only screens whose name starts with "product_details" and that have a store code send it
        // to Piwik, in custom variable slot 7.
        if (!StringUtils.isNullOrEmpty(mStoreCode) && !StringUtils.isNullOrEmpty(mScreenName)
                && mScreenName != null && mScreenName.startsWith("product_details")) {

            // custom variable slot 7 carries the store code
            SparseArray<String> customVar = new SparseArray<>();
            customVar.append(7, mStoreCode);

            PiwikUtils.pingScreen(
                    context,
                    mScreenName,
                    mScreenName,
                    customVar
            );

        } else {
            // All other screens ping Piwik with no custom variables, passing the screen name
            // through StringUtils.getValue for the first name argument.
            PiwikUtils.pingScreen(
                    context,
                    StringUtils.getValue(mScreenName),
                    mScreenName,
                    null
            );
        }

        return new EventBatch(Collections
                .singletonList(
                        new Event("screen_view", GTMUtils.map2Bundle(screenParams))));
    }

    public ScreenViewEventBuilder setStoreCode(String storeCode) {
        mStoreCode = storeCode;
        return this;
    }

    public ScreenViewEventBuilder setStoreCodeOriginal(String storeCodeOriginal) {
        mStoreCodeOriginal = storeCodeOriginal;
        return this;
    }
}
