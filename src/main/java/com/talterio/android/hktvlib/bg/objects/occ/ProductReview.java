/*
 * Holds one product review: product identity, rating, headline and comment, date, reviewer
 * identity and privacy flag, approval status, image URLs and a list of replies.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

public class ProductReview {
    public String pk;
    public String productCode;
    public String productName;
    public int rating;
    public String headline;
    public String comment;
    public String date;
    /**
     * A primitive boolean, so it reads false unless it is set.
     */
    public boolean hideUserInfo;
    public String alias;
    public String aliasGender;
    public String principalUserId;
    public String principalName;
    public String principalEmail;
    public String principalMemberShipLevel;
    public String approvalStatus;
    public List<String> images;
    public List<ProductReview.Reply> replies;

    /**
     * A reply carries only its own headline, comment and date text, with no author fields.
     */
    public static class Reply {
        public String headline;
        public String comment;
        public String date;
    }
}
