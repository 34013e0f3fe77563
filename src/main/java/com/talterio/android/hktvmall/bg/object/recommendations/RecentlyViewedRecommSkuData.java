/*
 * Recommended product paired with the source id that produced it; both references are fixed at
 * construction.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public final class RecentlyViewedRecommSkuData extends RecommSkuData {
    public final String sourceId;

    public RecentlyViewedRecommSkuData(String sourceId, OCCProduct sku) {
        super(sku);
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        // Prints only sourceId; the inherited product is not included.
        return "RecentlyViewedRecommSkuData{" +
                "sourceId='" + sourceId + '\'' +
                '}';
    }
}
