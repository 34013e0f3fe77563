/*
 * Supplement data collected for a report: a comment and a list of uploaded photo references
 * serialized as uploadedPhotos, plus a SparseArray of thumbnail images kept outside the JSON. That
 * SparseArray has the same type that ReportSkuPostSupplement.setUploadedImage accepts.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.util.SparseArray;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuSupplementData {

    @SerializedName("uploadedPhotos")
    @Expose
    private ArrayList<String> mImageLists = new ArrayList<>();

    @SerializedName("comment")
    @Expose
    private String mComment;

    /**
     * Has no Gson annotations; getThumbnailImage returns null until setThumbnailImage is called.
     */
    private SparseArray<String> thumbnailImage;

    public String getComment() {
        return mComment;
    }

    public ArrayList<String> getImageLists() {
        return mImageLists;
    }

    public SparseArray<String> getThumbnailImage() {
        return thumbnailImage;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setImageLists(ArrayList<String> imageList) {
        this.mImageLists = imageList;
    }

    public void setThumbnailImage(SparseArray<String> mArrayList) {
        this.thumbnailImage = mArrayList;
    }
}
