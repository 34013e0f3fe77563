/*
 * An interface over OCCProduct.Qualifier values: one click handler, plus queries asking whether a
 * qualifier exists and whether it is in stock.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface ProductVariantCallback {
    void onClick(OCCProduct.Qualifier qualifier);

    boolean isExist(OCCProduct.Qualifier qualifier);

    boolean isInStock(OCCProduct.Qualifier qualifier);
}
