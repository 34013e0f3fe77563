/*
 * Callback for a reply button tap, passing the whole review the button belongs to.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;

public interface OnProductReviewReplyButtonClickListener {
    void onReplyReviewClick(CommunityBaseData.Datum productReview);
}
