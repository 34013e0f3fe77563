/*
 * Describes one image as four Gson-mapped strings: alt text, format, image type and URL. The
 * accessors pass values through unchanged, and nothing validates the URL or limits format and
 * imageType to a set of values.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionImageItem {

    @Expose
    @SerializedName("altText")
    private String altText;

    @Expose
    @SerializedName("format")
    private String format;

    @Expose
    @SerializedName("imageType")
    private String imageType;

    @Expose
    @SerializedName("url")
    private String url;

    public String getAltText() {
        return altText;
    }

    public String getFormat() {
        return format;
    }

    public String getImageType() {
        return imageType;
    }

    public String getUrl() {
        return url;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Output begins with ImagesItem{ rather than the class name, and each field is printed in
     * single quotes, with a null one shown as null.
     */
    @Override
    public String toString() {
        return "ImagesItem{"
                + "altText = '"
                + altText
                + '\''
                + ",format = '"
                + format
                + '\''
                + ",imageType = '"
                + imageType
                + '\''
                + ",url = '"
                + url
                + '\''
                + "}";
    }
}
