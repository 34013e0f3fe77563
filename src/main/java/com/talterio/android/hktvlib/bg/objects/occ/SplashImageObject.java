/*
 * Splash image entry read from JSON with its image address, display window, id and reference id,
 * plus a local file name that is set outside the JSON. It also implements GaPromoObject: the promo
 * url is the id and the name prefers the reference id, so the image address is reached only
 * through getSplashImageUrl.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class SplashImageObject implements GaPromoObject {

    @SerializedName("url")
    @Expose
    protected String mUrl;

    @SerializedName("startDateTime")
    @Expose
    protected String mStartDateTime;

    @SerializedName("endDateTime")
    @Expose
    protected String mEndDateTime;

    @SerializedName("id")
    @Expose
    protected String mId;

    @SerializedName("mabsRefId")
    @Expose
    protected String mMabsRefId;

    private String mFileName;

    /**
     * Returns an empty string when mUrl is null or empty.
     */
    public String getSplashImageUrl() {
        return TextUtils.isEmpty(mUrl) ? "" : mUrl;
    }

    public String getStartDateTime() {
        return mStartDateTime;
    }

    public String getEndDateTime() {
        return mEndDateTime;
    }

    public String getId() {
        return mId;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Returns the id, not mUrl; a null or empty id gives "".
     */
    @Override
    public String getUrl() {
        return TextUtils.isEmpty(mId) ? "" : mId;
    }

    /**
     * zoneName is ignored. A mMabsRefId of "" with mId "42" gives "42", and when the reference id
     * is empty the result is mId exactly as stored, which may be null.
     */
    @Override
    public String getName(ZoneNameWrapper zoneName) {
        return TextUtils.isEmpty(mMabsRefId) ?
                mId : mMabsRefId;
    }

    @Override
    public String getPositionSuffix(int index) {
        return "";
    }

    /**
     * Returns mMabsRefId unchecked, so the result can be null.
     */
    @Override
    public String getCreativePrefix() {
        return mMabsRefId;
    }

    public String getMabsRefId() {
        return mMabsRefId;
    }

    /**
     * Sets the value read by getSplashImageUrl, not the one returned by getUrl.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setStartDateTime(String startDateTime) {
        this.mStartDateTime = startDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.mEndDateTime = endDateTime;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mMabsRefId = mabsRefId;
    }
}
