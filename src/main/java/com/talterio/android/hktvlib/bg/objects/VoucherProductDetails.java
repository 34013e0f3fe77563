package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Serializable so it can be passed between components. There are no setters, so the fields are
 * filled only by deserialization.
 */
public class VoucherProductDetails implements Serializable {
    @FieldAlias("code")
    @SerializationFlags
    private String mProductId;

    @FieldAlias("imageUrl")
    @SerializationFlags
    private String mProductImageUrl;

    public String getProductId() {
        return mProductId;
    }

    public String getProductImageUrl() {
        return mProductImageUrl;
    }
}
