/*
 * Recommended product tagged with the source id of the repurchase response it came from.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public final class RepurchseRecommSkuData extends RecommSkuData {
    public final String muidSourceId;

    public RepurchseRecommSkuData(String muidSourceId, OCCProduct sku) {
        super(sku);
        this.muidSourceId = muidSourceId;
    }

    @Override
    public String toString() {
        // Calls sku.getMabsid(), so printing throws NullPointerException if the product was null.
        return "ZoneRecommSkuData{" +
                "muidSourceId='" + muidSourceId + '\'' +
                ", mabs='" + sku.getMabsid() + '\'' +
                '}';
    }
}
