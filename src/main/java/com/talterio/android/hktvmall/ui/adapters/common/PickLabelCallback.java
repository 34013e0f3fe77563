/*
 * A single-method callback that hands an OCCProduct and an HKTVPickLabelPromoDetail to the
 * implementer.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface PickLabelCallback {
    void onAction(OCCProduct product, HKTVPickLabelPromoDetail detail);
}
