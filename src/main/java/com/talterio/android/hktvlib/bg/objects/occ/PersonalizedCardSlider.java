/*
 * Holds one card of a personalized card slider. The image url, link, reference id, analytics label
 * and pin flag are read from JSON, and a position that is not bound to JSON is set at runtime.
 * Every field has a getter and a setter, and toString lists them all.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class PersonalizedCardSlider {
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("clickThroughUrl")
    private String clickThroughUrl;
    @Expose
    @SerializedName("mabsRefId")
    private String mabsRefId;
    @Expose
    @SerializedName("gaLabel")
    private String gaLabel;
    /**
     * Primitive, so a missing isPin key reads as false; it is accessed as getIsPin and setIsPin.
     */
    @Expose
    @SerializedName("isPin")
    private boolean isPin;

    /**
     * Has no Gson annotations, so it starts at 0 and changes only through setPosition or direct
     * assignment to this public field.
     */
    public int position;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public String getGaLabel() {
        return gaLabel;
    }

    public void setGaLabel(String gaLabel) {
        this.gaLabel = gaLabel;
    }

    public boolean getIsPin() {
        return isPin;
    }

    public void setIsPin(boolean pin) {
        isPin = pin;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "PersonalizedCardSlider{" +
                "imageUrl='" + imageUrl + '\'' +
                ", clickThroughUrl='" + clickThroughUrl + '\'' +
                ", mabsRefId='" + mabsRefId + '\'' +
                ", gaLabel='" + gaLabel + '\'' +
                ", isPin=" + isPin +
                ", position=" + position +
                '}';
    }
}
