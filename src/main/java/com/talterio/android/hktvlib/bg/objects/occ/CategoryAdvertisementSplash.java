/*
 * Splash advertisement for a category: Gson fills the display interval, image, name and reference
 * id, and the GaPromoObject methods derive tracking values from them. The name falls back from the
 * reference id to mName. The URL is the image's click-through link, and the position suffix is the
 * raw index.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class CategoryAdvertisementSplash implements GaPromoObject, Serializable {

    @Expose
    @SerializedName("displayIntervalInMilliSeconds")
    private long           mIntervalInMilliSeconds;
    @Expose
    @SerializedName("image")
    private ImageComponent mImageComponent;
    @Expose
    @SerializedName("name")
    private String         mName;
    @Expose
    @SerializedName("mabsRefId")
    private String mMabsRefId;

    public String getName() {
        return mName;
    }

    @Override
    public String getName(ZoneNameWrapper zoneName) {
        // zoneName is ignored here; TextUtils.isEmpty treats null and "" alike, so either one
        // gives mName.
        return TextUtils.isEmpty(mMabsRefId) ? mName : mMabsRefId;
    }

    @Override
    public String getCreativePrefix() {
        // Returned as stored, so it may be null or empty, with no fallback as in getName.
        return mMabsRefId;
    }

    public ImageComponent getImageComponent() {
        return mImageComponent;
    }

    public long getIntervalInMilliSeconds() {
        return mIntervalInMilliSeconds;
    }

    public String getMabsRefId() { return mMabsRefId; }

    @Override
    public String getPositionSuffix(int index) {
        // Any index is printed as it is, including negatives, so -1 gives "-1".
        return "" + index;
    }

    @Override
    public String getUrl() {
        // The image must be set before this call, because it is dereferenced without a check.
        return getImageComponent().clickThroughUrl;
    }

    public void setImageComponent(ImageComponent imageComponent) {
        this.mImageComponent = imageComponent;
    }

    public void setIntervalInMilliSeconds(long intervalInMilliSeconds) {
        this.mIntervalInMilliSeconds = intervalInMilliSeconds;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mMabsRefId = mabsRefId;
    }

    public void setName(String name) {
        this.mName = name;
    }

}
