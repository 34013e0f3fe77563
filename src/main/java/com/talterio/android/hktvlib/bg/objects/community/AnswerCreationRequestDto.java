/*
 * Request body for posting an answer: text content plus an optional list of images, mapped to the
 * "content" and "images" JSON keys by Gson.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class AnswerCreationRequestDto {
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("images")
    private List<CommunityImage> images;

    public String getContent() {
        return content;
    }

    public List<CommunityImage> getImages() {
        return images;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List<CommunityImage> images) {
        this.images = images;
    }

    /**
     * Prints the content in quotes and the image list through its own toString.
     */
    @Override
    public String toString() {
        return "AnswerCreationRequestDto{" +
            "content='" + content + '\'' +
            ", images=" + images +
            '}';
    }
}
