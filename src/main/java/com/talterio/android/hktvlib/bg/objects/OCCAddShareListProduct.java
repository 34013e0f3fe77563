/*
 * Pairs a product id string with an int quantity, serialized under the keys product_id and
 * quantity.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OCCAddShareListProduct {
    @Expose
    @SerializedName("product_id")
    public String product_id;

    @Expose
    @SerializedName("quantity")
    public int quantity;
}
