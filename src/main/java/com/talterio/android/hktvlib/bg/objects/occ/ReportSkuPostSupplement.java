/*
 * Holds the supplementary report sent for an existing request: comment text, request key and
 * uploaded photo references, each mapped to a JSON key by Gson annotations. setUploadedImage turns
 * a SparseArray of images into the ordered list that is serialized as uploadedPhotos.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.util.SparseArray;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuPostSupplement {

    @SerializedName("uploadedPhotos")
    @Expose
    private ArrayList<String> uploadedImage = new ArrayList<>();

    @SerializedName("comment")
    @Expose
    private String mComment;

    @SerializedName("requestPk")
    @Expose
    private String mRequestPk;

    /**
     * A null comment is read back as an empty string, so callers never get null from this getter.
     */
    public String getComment() {
        return mComment == null ? "" : mComment;
    }

    public String getRequestPk() {
        return mRequestPk;
    }

    public ArrayList<String> getUploadedImage() {
        return uploadedImage;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setRequestPk(String requestPk) {
        this.mRequestPk = requestPk;
    }

    public void setUploadedImage(SparseArray<String> images) {
        if (images != null) {
            uploadedImage = new ArrayList<>();
            int size = images.size();
            // Walking backwards and inserting at index 0 keeps the SparseArray's order: keys 2→a
            // and 5→b give [b], then [a, b]. A null argument leaves the previous list untouched.
            for (int i = size - 1; i >= 0; i--) {
                uploadedImage.add(0, images.valueAt(i));
            }
        }
    }
}
