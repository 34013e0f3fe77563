/*
 * Extends CommunityBaseData.Datum to add the review's replyable status, read from the JSON key
 * "replyableStatus".
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;

public class ProductReviewWithReplyableStatus extends CommunityBaseData.Datum {
    @Expose
    private ReplyableStatus replyableStatus;

    public ReplyableStatus getReplyableStatus() {
        return replyableStatus;
    }

    /**
     * Only replyableStatus is printed, under the label "ProductReview", so no inherited data
     * appears.
     */
    @Override
    public String toString() {
        return "ProductReview{" +
                "replyableStatus=" + replyableStatus +
                "}";
    }
}
