package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * Serialized description of one image attached to a question: alt text, format, image type and
 * URL, all kept as plain strings.
 */
public class QuestionImageItem {

    @SerializationFlags
    @FieldAlias("altText")
    private String altText;

    @SerializationFlags
    @FieldAlias("format")
    private String format;

    @SerializationFlags
    @FieldAlias("imageType")
    private String imageType;

    /**
     * Kept as a string; nothing here checks that it is a well-formed URL.
     */
    @SerializationFlags
    @FieldAlias("url")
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
     * Labelled "ImagesItem", not with this class name, when written to logs.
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
