/*
 * Pairs an advertised product with a reference id from the key mabsRefId; Gson reads both.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.gson.deserializer.OCCProductDeserializer;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public class MabsAdSkusData {
    @SerializedName("sku")
    @Expose
    @JsonAdapter(OCCProductDeserializer.class)
    private OCCProduct sku;

    @SerializedName("mabsRefId")
    @Expose
    private String mabsRefId;

    public String getMabsRefId() {
        return mabsRefId;
    }

    public OCCProduct getSku() {
        return sku;
    }

    public void setMabsRefId(String mabsRefId) {
        this.mabsRefId = mabsRefId;
    }

    public void setSku(OCCProduct sku) {
        this.sku = sku;
    }

    /**
     * The output starts with a lower-case class name and embeds the sku's own toString.
     */
    @Override
    public String toString() {
        return "mabsAdSkusData{" +
                "sku=" + sku +
                ", mabsRefId='" + mabsRefId + '\'' +
                '}';
    }
}
