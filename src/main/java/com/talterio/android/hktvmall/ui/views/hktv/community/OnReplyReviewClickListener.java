/*
 * Callback for a reply tap on a review, passing that review's data object.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;

public abstract interface OnReplyReviewClickListener {

    void onReplyReviewClick(CommunityBaseData.Datum data);
}
