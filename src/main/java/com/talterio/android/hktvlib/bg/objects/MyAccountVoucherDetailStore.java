package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Store details nested inside a voucher, including its logo set.
 */
public class MyAccountVoucherDetailStore {
    @SerializationFlags
    @FieldAlias("storeLogos")
    public MyAccountVoucherStoreLogos mStoreLogos;

    @SerializationFlags
    @FieldAlias("storeClickThrough")
    public String mStoreClickThrough;

    @SerializationFlags
    @FieldAlias("storeCode")
    public String mStoreCode;

    @SerializationFlags
    @FieldAlias("storeName")
    public String mStoreName;


}
