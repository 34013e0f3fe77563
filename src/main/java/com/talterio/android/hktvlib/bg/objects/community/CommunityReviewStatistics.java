package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Like count of a review, question or answer; 0 when the key is absent.
 */
public class CommunityReviewStatistics {

    @Expose
    @SerializedName("likeCount")
    private int likeCount;

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Setting this changes only this object. Nothing here sends the new count to the server.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
