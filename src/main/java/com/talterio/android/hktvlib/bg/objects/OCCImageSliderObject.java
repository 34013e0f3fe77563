/*
 * Describes one image in an image slider, with its URI, link, alt text, format, desktop flag,
 * sequence number and reference id. Three getters normalise their fields through
 * StringUtils.getValue and the rest return raw values.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

public class OCCImageSliderObject {

    private String name;

    private String altText;

    private String uri;

    private boolean isDesktop;

    private String clickThroughUrl;

    private String format;

    private int seq;

    private String mMabsRefId;

    /**
     * Returns the raw altText. getClickThroughUrl, getName and getUri instead pass their fields
     * through StringUtils.getValue.
     */
    public String getAltText() {
        return altText;
    }

    public String getClickThroughUrl() {
        return StringUtils.getValue(clickThroughUrl);
    }

    /**
     * Returned raw, as is the value from getMabsRefId.
     */
    public String getFormat() {
        return format;
    }

    /**
     * The getter and setter are named MabsRefId, while the backing field keeps the m prefix.
     */
    public String getMabsRefId() {
        return mMabsRefId;
    }

    public String getName() {
        return StringUtils.getValue(name);
    }

    /**
     * An ordering number carried with the image; nothing in this class sorts by it.
     */
    public int getSeq() {
        return seq;
    }

    public String getUri() {
        return StringUtils.getValue(uri);
    }

    public boolean isDesktop() {
        return isDesktop;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setDesktop(boolean isDesktop) {
        this.isDesktop = isDesktop;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMabsRefId(String mMabsRefId) {
        this.mMabsRefId = mMabsRefId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        // Lists only name, uri, isDesktop and clickThroughUrl, using the raw fields, so nulls
        // print as "null".
        return "OCCImageSliderObject [name=" + name + ", uri=" + uri + ", isDesktop=" + isDesktop + ", clickThroughUrl=" + clickThroughUrl + "]";
    }
}
