package com.talterio.android.hktvlib.bg.objects.community;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Overrides the parent getters so the name and brand are read from "productName" and "brandName"
 * instead of the fields of OCCProduct.
 */
public class CommunityOCCProduct extends OCCProduct {

    @SerializationFlags @FieldAlias("productName")
    private String name;

    @SerializationFlags @FieldAlias("brandName")
    private String brandName;

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getName() {
        return name;
    }
}
