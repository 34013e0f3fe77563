/*
 * Holds one news banner parsed from JSON by Gson: an icon, display text, a click-through link, a
 * mabsRefId, a gaLabel, and two colour codes kept as strings. Each parsed field's @SerializedName
 * matches its own field name, so renaming a field in Java leaves the JSON key unchanged.
 * borderColor sits outside this mapping: it is an int that the parser does not fill when Gson
 * honours @Expose, so the caller sets it after parsing through setBorderColor.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class NewsBannerBean {
    @Expose
    @SerializedName("bannerIcon")
    private String bannerIcon;

    @Expose
    @SerializedName("displayText")
    private String displayText;

    @Expose
    @SerializedName("clickThroughUrl")
    private String clickThroughUrl;

    @Expose
    @SerializedName("mabsRefId")
    private String mabsRefId;

    @Expose
    @SerializedName("gaLabel")
    private String gaLabel;

    @Expose
    @SerializedName("colorCode")
    private String colorCode;

    @Expose
    @SerializedName("bgColor")
    private String bgColor;

    private int borderColor;

    public String getBannerIcon() {
        return bannerIcon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getGaLabel() {
        return gaLabel;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public void setBannerIcon(String bannerIcon) {
        this.bannerIcon = bannerIcon;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setGaLabel(String gaLabel) {
        this.gaLabel = gaLabel;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    /**
     * borderColor is left out, so the logged text shows only the fields that come from JSON.
     */
    @Override public String toString() {
        return "NewsBannerBean{" +
            "bannerIcon='" + bannerIcon + '\'' +
            ", displayText='" + displayText + '\'' +
            ", clickThroughUrl='" + clickThroughUrl + '\'' +
            ", mabsRefId='" + mabsRefId + '\'' +
            ", gaLabel='" + gaLabel + '\'' +
            ", colorCode='" + colorCode + '\'' +
            ", bgColor='" + bgColor + '\'' +
            '}';
    }
}
