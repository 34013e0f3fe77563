/*
 * Holds a review tag's English and Chinese text. Its fields carry @Expose without @SerializedName,
 * so the JSON keys are the field names "textEn" and "textZh".
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;

public class ProductReviewTag {
    @Expose
    private String textEn;

    @Expose
    private String textZh;

    public String getTextEn() {
        return textEn;
    }

    public String getTextZh() {
        return textZh;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public void setTextZh(String textZh) {
        this.textZh = textZh;
    }

    /**
     * Both language texts are printed, quoted.
     */
    @Override
    public String toString() {
        return "ProductReviewTag{" +
                "textEn='" + textEn + '\'' +
                ", textZh='" + textZh + '\'' +
                '}';
    }
}
