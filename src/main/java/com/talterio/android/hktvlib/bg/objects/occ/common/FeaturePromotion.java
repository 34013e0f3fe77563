package com.talterio.android.hktvlib.bg.objects.occ.common;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Featured promotion for analytics. The plain altText and url fields are not serialized and
 * override the values nested in the image.
 */
public class FeaturePromotion implements GaPromoObject {
    @SerializationFlags
    @FieldAlias("clickThroughUrl")
    public String clickThroughUrl;
    @SerializationFlags
    @FieldAlias("description")
    public String description;
    @SerializationFlags
    @FieldAlias("featuredPromotionCode")
    public String featuredPromotionCode;
    @SerializationFlags
    @FieldAlias("image")
    public Image image;
    @SerializationFlags
    @FieldAlias("mabsRefId")
    public String mabsRefId;
    @SerializationFlags
    @FieldAlias("name")
    public String name;

    /**
     * These two fields are set in code only. When they are empty, the getters fall back to the
     * image.
     */
    public String altText;
    public String url;

    public String getAltText() {
        // A null or empty altText falls back to image.altText. That throws if image is null as
        // well.
        return StringUtils.isNullOrEmpty(altText) ? image.altText : altText;
    }

    @Override
    public String getCreativePrefix() {
        // There is no creative prefix, so analytics gets an empty string.
        return "";
    }

    @Override
    public String getName(ZoneNameWrapper zone) {
        // The zone argument is ignored. mabsRefId wins whenever it is non-empty, otherwise name is
        // used.
        return TextUtils.isEmpty(mabsRefId) ? name : mabsRefId;
    }

    @Override
    public String getPositionSuffix(int position) {
        // The position is always rendered, negative values included, unlike ImageComponent.
        return position + "";
    }

    @Override
    public String getUrl() {
        // Same fallback as getAltText. An empty url with no image throws.
        return StringUtils.isNullOrEmpty(url) ? image.url : url;
    }

    public boolean isMabsRefid() {
        return !TextUtils.isEmpty(mabsRefId);
    }

    /**
     * This is an inner (non-static) class, so instances belong to an enclosing FeaturePromotion.
     */
    public class Image {
        @SerializationFlags
        @FieldAlias("altText")
        public String altText;
        @SerializationFlags
        @FieldAlias("url")
        public String url;
    }
}
