/*
 * A single-method callback that receives an OCCProduct and an int position.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface ProductActionCallback {
    public void onAction(OCCProduct product, int position);
}
