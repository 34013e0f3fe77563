/*
 * Holds one message banner as read from JSON through Gson: a click-through link, an optional
 * nested image, colour codes kept as strings, display text and several boolean flags, with plain
 * getters, setters and a toString for logging. The nested ImageBean is parsed as a child object of
 * the banner and carries the image URL and its alt text. Fields are marked @Expose, so they take
 * part in reading and writing when Gson is set to honour that annotation.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;

public class MessageBanner {

    @Expose
    private String clickThroughUrl;
    @Expose
    private ImageBean image;
    @Expose
    private String customerNameColourCode;
    @Expose
    private String nameTagColourCode;
    @Expose
    private boolean external;
    @Expose
    private String mabsRefId;
    /**
     * Gson keys by field name, so this flag is read from the JSON key "isHideName", not
     * "hideName", even though the setter is named setHideName; a missing key leaves the primitive
     * at false.
     */
    @Expose
    private boolean isHideName;
    @Expose
    private String displayText;
    /**
     * The same naming rule applies here: the JSON key is "isNameTagTransparent", and a missing key
     * gives false rather than null.
     */
    @Expose
    private boolean isNameTagTransparent;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getCustomerNameColourCode() {
        return customerNameColourCode;
    }

    public String getDisplayText() {
        return displayText;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }

    public String getNameTagColourCode() {
        return nameTagColourCode;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isHideName() {
        return isHideName;
    }

    public boolean isNameTagTransparent() {
        return isNameTagTransparent;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setCustomerNameColourCode(String customerNameColourCode) {
        this.customerNameColourCode = customerNameColourCode;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setHideName(boolean isHideName) {
        this.isHideName = isHideName;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setNameTagColourCode(String nameTagColourCode) {
        this.nameTagColourCode = nameTagColourCode;
    }

    public void setNameTagTransparent(boolean isNameTagTransparent) {
        this.isNameTagTransparent = isNameTagTransparent;
    }

    /**
     * The nested image is printed by string concatenation, which calls ImageBean.toString, so a
     * null image shows as "image=null" instead of throwing.
     */
    @Override public String toString() {
        return "MessageBanner{" +
            "clickThroughUrl='" + clickThroughUrl + '\'' +
            ", image=" + image +
            ", customerNameColourCode='" + customerNameColourCode + '\'' +
            ", nameTagColourCode='" + nameTagColourCode + '\'' +
            ", external=" + external +
            ", mabsRefId='" + mabsRefId + '\'' +
            ", isHideName=" + isHideName +
            ", displayText='" + displayText + '\'' +
            ", isNameTagTransparent=" + isNameTagTransparent +
            '}';
    }

    /**
     * Both fields stay null when the JSON omits them, since nothing here supplies defaults.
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

        @Override public String toString() {
            return "ImageBean{" +
                "url='" + url + '\'' +
                ", altText='" + altText + '\'' +
                '}';
        }
    }
}
