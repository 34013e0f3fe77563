package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a review image upload (ReviewsRevampImageParser): the code that names the uploaded image in
 * the review to submit, and where the image can be seen.
 */
public class ReviewUploadImage {

    @Expose
    @SerializedName("imageCode")
    private String imageCode;

    /**
     * Each key is read on its own, so either one can be null when it is absent.
     */
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageCode() {
        return imageCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
