/*
 * Pairs an image URL with a code; both are set through the constructor or the setters.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.google.gson.annotations.Expose;

public class KOCPostFromProductReviewWallImageData {
    @Expose
    public String url;
    @Expose
    public String code;

    public KOCPostFromProductReviewWallImageData(String url, String code) {
        this.url = url;
        this.code = code;
    }

    /**
     * The image code getter and setter read and write the field named code.
     */
    public String getImageCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public void setImageCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
