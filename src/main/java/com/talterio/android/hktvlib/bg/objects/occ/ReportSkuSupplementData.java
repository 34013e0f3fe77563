package com.talterio.android.hktvlib.bg.objects.occ;

import android.util.SparseArray;

import java.util.ArrayList;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Supplement form state. mImageLists is serialized, whereas thumbnailImage is local only and stays
 * null until set. The two collections are independent and nothing here keeps them in sync.
 */
public class ReportSkuSupplementData {

    @FieldAlias("uploadedPhotos")
    @SerializationFlags
    private ArrayList<String> mImageLists = new ArrayList<>();

    @FieldAlias("comment")
    @SerializationFlags
    private String mComment;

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
