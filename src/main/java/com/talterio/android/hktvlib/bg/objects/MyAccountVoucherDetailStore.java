/*
 * Holds a voucher's store code, name, click-through string and nested logos. Gson maps each field
 * from its JSON key.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MyAccountVoucherDetailStore {
    @Expose
    @SerializedName("storeLogos")
    public MyAccountVoucherStoreLogos mStoreLogos;

    @Expose
    @SerializedName("storeClickThrough")
    public String mStoreClickThrough;

    @Expose
    @SerializedName("storeCode")
    public String mStoreCode;

    @Expose
    @SerializedName("storeName")
    public String mStoreName;


}
