package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * The alias keeps the key "product_id" with its underscore.
 */
public class OCCAddShareListProduct {
    @SerializationFlags
    @FieldAlias("product_id")
    public String product_id;

    @SerializationFlags
    @FieldAlias("quantity")
    public int quantity;
}
