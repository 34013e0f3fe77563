/*
 * Holds one hot featured wall entry, a MABS ref id and a store code read by Gson. toString puts
 * both values in quotes, so a missing value prints as 'null'.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlgoliaMabsHotFeaturedDataBean {
    @SerializedName("mabsRefId")
    @Expose
    public String mabsRefId;
    @SerializedName("storeCode")
    @Expose
    public String storeCode;

    @Override
    public String toString() {
        return "AlgoliaMabsHotFeaturedDataBean{" +
                "mabsRefId='" + mabsRefId + '\'' +
                ", storeCode='" + storeCode + '\'' +
                '}';
    }
}
