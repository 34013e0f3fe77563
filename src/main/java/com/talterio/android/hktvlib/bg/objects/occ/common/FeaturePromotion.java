/*
 * Holds a featured promotion read from JSON and answers the GaPromoObject calls for it. Each
 * lookup prefers one field and falls back to another: the name prefers mabsRefId, while alt text
 * and URL prefer local overrides and fall back to the nested image.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class FeaturePromotion implements GaPromoObject {
    @Expose
    @SerializedName("clickThroughUrl")
    public String clickThroughUrl;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("featuredPromotionCode")
    public String featuredPromotionCode;
    @Expose
    @SerializedName("image")
    public Image image;
    @Expose
    @SerializedName("mabsRefId")
    public String mabsRefId;
    @Expose
    @SerializedName("name")
    public String name;

    public String altText;
    public String url;

    public String getAltText() {
        return StringUtils.isNullOrEmpty(altText) ? image.altText : altText;
    }

    @Override
    public String getCreativePrefix() {
        return "";
    }

    /**
     * Ignores zone. For example, a mabsRefId of "" or null gives name, and "R1" gives "R1".
     */
    @Override
    public String getName(ZoneNameWrapper zone) {
        return TextUtils.isEmpty(mabsRefId) ? name : mabsRefId;
    }

    /**
     * Unlike ImageComponent, this keeps negative positions, so -1 gives "-1".
     */
    @Override
    public String getPositionSuffix(int position) {
        return position + "";
    }

    @Override
    public String getUrl() {
        return StringUtils.isNullOrEmpty(url) ? image.url : url;
    }

    public boolean isMabsRefid() {
        return !TextUtils.isEmpty(mabsRefId);
    }

    public class Image {
        @Expose
        @SerializedName("altText")
        public String altText;
        @Expose
        @SerializedName("url")
        public String url;
    }
}
