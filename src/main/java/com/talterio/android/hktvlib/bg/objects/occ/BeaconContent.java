/*
 * Holds a beacon minor id and English and Chinese versions of a title, a message and a URL. Each
 * getter swaps a null field for an empty string, while the setters store values unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class BeaconContent {
    private String beaconMinorId;
    private String messageEn;
    private String messageZh;
    private String titleEn;
    private String titleZh;
    /**
     * Each language has its own URL; getUrlEn and getUrlZh do not fall back to each other, only to
     * "".
     */
    private String urlEn;
    private String urlZh;

    /**
     * After setBeaconMinorId(null) this returns "", and every getter in this class follows the
     * same pattern, so none returns null.
     */
    public String getBeaconMinorId() {
        return beaconMinorId != null ? beaconMinorId : "";
    }

    public String getMessageEn() {
        return messageEn != null ? messageEn : "";
    }

    public String getMessageZh() {
        return messageZh != null ? messageZh : "";
    }

    public String getTitleEn() {
        return titleEn != null ? titleEn : "";
    }

    public String getTitleZh() {
        return titleZh != null ? titleZh : "";
    }

    public String getUrlEn() {
        return urlEn != null ? urlEn : "";
    }

    public String getUrlZh() {
        return urlZh != null ? urlZh : "";
    }

    public void setBeaconMinorId(String beaconMinorId) {
        this.beaconMinorId = beaconMinorId;
    }

    public void setMessageEn(String messageEn) {
        this.messageEn = messageEn;
    }

    public void setMessageZh(String messageZh) {
        this.messageZh = messageZh;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    public void setUrlEn(String urlEn) {
        this.urlEn = urlEn;
    }

    public void setUrlZh(String urlZh) {
        this.urlZh = urlZh;
    }
}
