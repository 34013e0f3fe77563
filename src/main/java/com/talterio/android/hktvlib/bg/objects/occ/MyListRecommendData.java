/*
 * Holds one recommended SKU and its mabsRefId, parsed by Gson through @Expose fields. The
 * accessors read and write the field sku under the name SkuId.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;

public class MyListRecommendData {

    @Expose
    private String sku;

    @Expose
    private String mabsRefId;

    public String getMabsRefId() {
        return mabsRefId;
    }

    /**
     * The JSON key is "sku", the field name, even though the accessors are called getSkuId and
     * setSkuId.
     */
    public String getSkuId() {
        return sku;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setSkuId(String skuId) {
        this.sku = skuId;
    }

    @Override public String toString() {
        return "MyListRecommendData{" +
            "skuId='" + sku + '\'' +
            ", mabsRefId='" + mabsRefId + '\'' +
            '}';
    }
}
