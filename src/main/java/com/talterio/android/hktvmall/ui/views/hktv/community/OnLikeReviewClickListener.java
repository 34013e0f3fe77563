/*
 * Callback for a like tap on a review, with a liked flag, review id and list position.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

public abstract interface OnLikeReviewClickListener {
    void onLikeReviewClick(boolean liked, String reviewId, int listPosition);
}
