package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * The review as the server stored it after a submit: its id, comment and rating.
 */
public class AddReviewSubmitReturn {
    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("comment")
    private String comment;

    /**
     * Primitive int, so it is 0 when the server omits "rating". That cannot be told apart from a
     * real zero.
     */
    @Expose
    @SerializedName("rating")
    private int rating;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public int getRating() {
        return rating;
    }
}
