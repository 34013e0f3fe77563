/*
 * Extends StoreContent with two colour strings and a promotion slot whose tracking name includes a
 * fixed tag.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

public class DailyStoreContent extends StoreContent {
    private String mBgColor;
    private String mFgColor;

    public String getBgColor() {
        return mBgColor;
    }

    public String getFgColor() {
        // TextUtils.isEmpty covers both null and "", so either one returns the fixed "BF0000".
        // getBgColor has no such fallback and may return null.
        if (TextUtils.isEmpty(mFgColor)) {
            return "BF0000";
        }
        return mFgColor;
    }

    public void setBgColor(String mBgColor) {
        this.mBgColor = mBgColor;
    }

    public void setFgColor(String mFgColor) {
        this.mFgColor = mFgColor;
    }

    public static class PromotionSlot extends StoreContent.PromotionSlot {
        @Override
        public String getName(ZoneNameWrapper wrapper) {
            // Joins the wrapper's text, a fixed tag and altText with underscores, e.g. wrapper
            // "Home" and altText "Sale" give "Home_Simplified_Store_Content_Sale".
            return String.format("%s_%s_%s",
                wrapper, "Simplified_Store_Content", altText);
        }
    }
}
