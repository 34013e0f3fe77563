/*
 * Callback for a tapped review image, passing the image list and the index to preselect.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;

import java.util.ArrayList;

public interface OnReviewImageClickListener {
    void onReviewImageClick(ArrayList<CommunityImage> datum, int preSelectIndex);
}
