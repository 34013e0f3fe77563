/*
 * Builds a single generic "Event" hit from a category, action, label and value. build logs the hit
 * and returns an empty batch when the category or action is empty. Otherwise it fills a bundle
 * with the common user data and the four event_ fields and wraps it in a GaEvent, which sends it
 * to both Piwik and GTM when pinged.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

import android.content.Context;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.Collections;

public class GAEventBuilder extends EventBuilder {
    private static final String TAG = GAEventBuilder.class.getSimpleName();

    private final String mActionId;
    private String mCategoryId;
    private String mLabelId;
    /**
     * Stays 0 when setValue is never called, and is always written as event_value.
     */
    private long mValue;

    /**
     * Example: "123" becomes "mabs_123"; null or empty gives "".
     */
    public static String formatMabsRefId(String mabsRefId) {
        return StringUtils.isNullOrEmpty(mabsRefId) ? "" : "mabs_" + mabsRefId;
    }

    public GAEventBuilder(String actionId) {
        mActionId = actionId;
    }

    @Override
    public EventBatch build(Context context) {
        if (mLabelId != null) {
            LogUtils.d(TAG, "Event hit; Category: " + mCategoryId
                    + "; Action: " + mActionId
                    + "; LabelId: " + mLabelId);
        } else {
            LogUtils.d(TAG, "Event hit; Category: " + mCategoryId
                    + "; Action: " + mActionId);
        }

        if (StringUtils.isNullOrEmpty(mCategoryId) || StringUtils.isNullOrEmpty(mActionId)) {
            LogUtils.w(TAG, "Category ID & Action ID cannot be null for GA pings");
            return new EventBatch(null);
        }

        Bundle bundle = new Bundle();

        // Common user data goes in first, so the event_ keys written after it replace any keys of
        // the same name.
        bundle.putAll(GTMUtils.map2Bundle(GTMUtils.getCommonUserData(context)));

        bundle.putString("event_category", StringUtils.getValue(mCategoryId));
        bundle.putString("event_action", StringUtils.getValue(mActionId));
        bundle.putString("event_label", StringUtils.getValue(mLabelId));
        bundle.putLong("event_value", mValue);

        return new EventBatch(Collections
                .singletonList((Event) new GaEvent("Event", bundle)));
    }

    public GAEventBuilder setCategoryId(String categoryId) {
        mCategoryId = categoryId;
        return this;
    }

    /**
     * The varargs are joined with " | " into one label; an explicit null array clears the label,
     * while a call with no arguments passes an empty array, not null.
     */
    public GAEventBuilder setLabelId(String... labelId) {
        mLabelId = labelId != null ? StringUtils.joinIncludeEmptyString(" | ", labelId) : null;
        return this;
    }

    public GAEventBuilder setValue(long value) {
        mValue = value;
        return this;
    }
}
