/*
 * A request body for a customer reply, holding a comment string and a list of CommunityImage
 * objects under their field names. Both stay null until set, and by default Gson leaves null
 * fields out when serializing.
 */
package com.talterio.android.hktvlib.bg.dto.community;

import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;

import java.util.List;

import com.google.gson.annotations.Expose;

public class CustomerReplyRequestDto {
    @Expose
    private String comment;
    @Expose
    private List<CommunityImage> images;

    public String getComment() {
        return comment;
    }

    public List<CommunityImage> getImages() {
        return images;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in getImages and in
     * the serialized body.
     */
    public void setImages(List<CommunityImage> images) {
        this.images = images;
    }
}
