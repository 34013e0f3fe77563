/*
 * Holds a countdown promotion parsed from JSON, with an end date, a remaining-time number, a
 * click-through URL, two image variants and display strings. It reports itself to promotion
 * tracking through the GaPromoObject methods. The public fields also have getters and setters that
 * read or write them directly. No code here computes the countdown; both timeRemain and endDate
 * are stored as received.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountdownTimerObject implements GaPromoObject {
    @Expose @SerializedName("endDate")
    public String endDate;
    /**
     * Defaults to 0 when the key is absent. No code here converts or checks its unit.
     */
    @Expose @SerializedName("timeRemain")
    public int timeRemain;
    @Expose @SerializedName("clickThroughUrl")
    public String clickThroughUrl;
    @Expose @SerializedName("image")
    public Image image;
    @Expose @SerializedName("timeoutImage")
    public TimeoutImage timeoutImage;
    @Expose @SerializedName("name")
    public String name;
    @Expose @SerializedName("bgColor")
    public String bgColor;
    @Expose @SerializedName("external")
    public String external;
    @Expose @SerializedName("showUpLabel")
    public String showUpLabel;

    /**
     * The tracked URL is clickThroughUrl, and the creative prefix is always an empty string.
     */
    @Override
    public String getUrl(){
        return clickThroughUrl;
    }
    @Override
    public String getCreativePrefix(){ return ""; }
    /**
     * Returns "" for every position, so the slot index never reaches this promotion's tracking
     * data.
     */
    @Override
    public String getPositionSuffix(int position){ return ""; }

    /**
     * Ignores the wrapper and returns the raw name, so the tracked name carries no zone part. It
     * is null when the name key is missing.
     */
    @Override
    public String getName(ZoneNameWrapper wrapper){
        return name;
    }

    public String getName() {
        return name;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExternal() {
        return external;
    }

    public Image getImage() {
        return image;
    }

    public String getShowUpLabel() {
        return showUpLabel;
    }

    public int getTimeRemain() {
        return timeRemain;
    }

    public TimeoutImage getTimeoutImage() {
        return timeoutImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setShowUpLabel(String showUpLabel) {
        this.showUpLabel = showUpLabel;
    }

    public void setTimeRemain(int timeRemain) {
        this.timeRemain = timeRemain;
    }

    public void setTimeoutImage(TimeoutImage timeoutImage) {
        this.timeoutImage = timeoutImage;
    }

    /**
     * Non-static inner class, so each instance belongs to a CountdownTimerObject, and outside code
     * must create one with timer.new Image(). TimeoutImage below has the same url and altText
     * shape.
     */
    public class Image {
        @Expose @SerializedName("url")
        public String url;
        @Expose @SerializedName("altText")
        public String altText;

        public String getAltText() {
            return altText;
        }

        public String getUrl() {
            return url;
        }

        public void setAltText(String altText) {
            this.altText = altText;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public class TimeoutImage {
        @Expose @SerializedName("url")
        public String url;
        @Expose @SerializedName("altText")
        public String altText;

        public String getAltText() {
            return altText;
        }

        public String getUrl() {
            return url;
        }

        public void setAltText(String altText) {
            this.altText = altText;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
