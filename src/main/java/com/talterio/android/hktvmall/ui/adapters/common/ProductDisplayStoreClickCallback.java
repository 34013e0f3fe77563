/*
 * A single-method callback that receives an OCCProduct together with a store id string.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface ProductDisplayStoreClickCallback {
    void onAction(OCCProduct product, String storeId);
}
