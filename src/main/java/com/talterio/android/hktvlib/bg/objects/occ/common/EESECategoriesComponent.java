/*
 * Carries one category tile that Gson reads from JSON: a click-through URL, an app title, an
 * image, two extra text lines with colour and strikethrough flags, a showUpLabel flag and a banner
 * UID. Every field is @Expose, so each is read even when Gson skips unannotated fields. Getters
 * and setters pass values through unchanged, with no checks. toString lists every field and prints
 * the nested ImageBean through its own toString.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.Expose;

public class EESECategoriesComponent {

    @Expose
    private String clickThroughUrl;

    @Expose
    private String appTitle;

    @Expose
    private ImageBean image;

    @Expose
    private String secondText;

    /**
     * A missing JSON key leaves this false, and the same is true of secondTextRed, thirdTextRed
     * and showUpLabel.
     */
    @Expose
    private boolean secondTextStrikethrough;

    @Expose
    private boolean secondTextRed;

    @Expose
    private String thirdText;

    @Expose
    private boolean thirdTextRed;

    @Expose
    private boolean showUpLabel;

    @Expose
    private String bannerUid;

    public String getAppTitle() {
        return appTitle;
    }

    public String getBannerUid() {
        return bannerUid;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public boolean isSecondTextRed() {
        return secondTextRed;
    }

    public boolean isSecondTextStrikethrough() {
        return secondTextStrikethrough;
    }

    public boolean isShowUpLabel() {
        return showUpLabel;
    }

    public boolean isThirdTextRed() {
        return thirdTextRed;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setBannerUid(String bannerUid) {
        this.bannerUid = bannerUid;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setSecondTextRed(boolean secondTextRed) {
        this.secondTextRed = secondTextRed;
    }

    public void setSecondTextStrikethrough(boolean secondTextStrikethrough) {
        this.secondTextStrikethrough = secondTextStrikethrough;
    }

    public void setShowUpLabel(boolean showUpLabel) {
        this.showUpLabel = showUpLabel;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setThirdTextRed(boolean thirdTextRed) {
        this.thirdTextRed = thirdTextRed;
    }

    /**
     * Builds a logging string in which string fields are wrapped in single quotes and booleans and
     * image are not, so a null appTitle prints as appTitle='null'.
     */
    @Override
    public String toString() {
        return "EESECategoriesComponent{" +
                "clickThroughUrl='" + clickThroughUrl + '\'' +
                ", appTitle='" + appTitle + '\'' +
                ", image=" + image +
                ", secondText='" + secondText + '\'' +
                ", secondTextStrikethrough=" + secondTextStrikethrough +
                ", secondTextRed=" + secondTextRed +
                ", thirdText='" + thirdText + '\'' +
                ", thirdTextRed=" + thirdTextRed +
                ", showUpLabel=" + showUpLabel +
                ", bannerUid='" + bannerUid + '\'' +
                '}';
    }

    /**
     * Nested JSON object under image that holds a URL and alt text; because it is static, it can
     * be built without an outer instance.
     */
    public static class ImageBean {

        @Expose
        private String url;

        @Expose
        private String altText;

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

        /**
         * Uses the same quoting as the outer toString, so a null url prints as url='null'.
         */
        @Override
        public String toString() {
            return "ImageBean{" +
                    "url='" + url + '\'' +
                    ", altText='" + altText + '\'' +
                    '}';
        }
    }
}
