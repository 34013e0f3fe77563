/*
 * Recommended product tagged with two source ids, an original one and a category one.
 */
package com.talterio.android.hktvmall.bg.object.recommendations;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public final class ZoneRecommSkuData extends RecommSkuData {

    public final String muidSourceId;
    public final String categorySourceId;

    public ZoneRecommSkuData(String originalSourceId, String categorySourceId, OCCProduct sku) {
        super(sku);
        // The originalSourceId argument is stored under the name muidSourceId.
        this.muidSourceId = originalSourceId;
        this.categorySourceId = categorySourceId;
    }

    @Override
    public String toString() {
        // Dereferences sku, so a null product makes printing throw.
        return "ZoneRecommSkuData{" +
                "muidSourceId='" + muidSourceId + '\'' +
                ", categorySourceId='" + categorySourceId + '\'' +
                ", mabs='" + sku.getMabsid() + '\'' +
                '}';
    }
}
