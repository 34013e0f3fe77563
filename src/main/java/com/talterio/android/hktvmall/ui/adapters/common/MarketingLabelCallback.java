/*
 * A single-method callback that hands an OCCProduct and a ProductPromoDetail to the implementer.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;

public interface MarketingLabelCallback {
    void onAction(OCCProduct product, ProductPromoDetail detail);
}
