/*
 * Holds a header image URL, the URL it links to and a variant product code, as @Expose fields that
 * Gson fills, with getters and setters.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.google.gson.annotations.Expose;

public class KOCHeaderImageData {
    @Expose
    public String clickThroughUrl;
    @Expose
    public String url;
    @Expose
    public String variantProductCode;

    public String getUrl() {
        return url;
    }

    public String getVariantProductCode() {
        return variantProductCode;
    }

    /**
     * Returns clickThroughUrl; setClickThroughUrl is the matching setter.
     */
    public String getcClickThroughUrl() {
        return clickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.clickThroughUrl = clickThroughUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVariantProductCode(String variantProductCode) {
        this.variantProductCode = variantProductCode;
    }
}
