/*
 * Callback for a tapped product within a review, with the product's list position.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface OnReviewProductClickListener {
    void onReviewProductClick(OCCProduct product, int position);
}
