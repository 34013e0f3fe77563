package com.talterio.android.hktvlib.bg.objects.algolia;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * The results list starts empty so that it is not null when absent.
 */
public class ShopsProductResult {
    @SerializationFlags
    @FieldAlias("results")
    public List<ShopsDataResult> results;

    public ShopsProductResult() {
        results = new ArrayList<>();
    }
}
