/*
 * Callback for a report tap, passing a comment id and a report flag.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

public abstract interface OnReportReviewClickListener {



    void onReportReviewClick(String commentId, boolean isReport);
}
