/*
 * Callback for a tap that opens a whole product review collection.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;

public interface OnAllReviewClickListener {

    void onReviewClick(ProductReviewCollection data);
}
