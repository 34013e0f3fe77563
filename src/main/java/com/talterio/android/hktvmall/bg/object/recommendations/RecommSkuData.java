/*
 * Abstract base holding the product shared by every recommendation subtype; the protected
 * constructor limits creation to subclasses, which add their own source ids.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public abstract class RecommSkuData {
    public final OCCProduct sku;

    protected RecommSkuData(OCCProduct sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "RecommSkuData{" +
                "sku=" + sku +
                '}';
    }
}
