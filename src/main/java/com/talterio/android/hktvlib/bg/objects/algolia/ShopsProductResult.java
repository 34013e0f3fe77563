/*
 * Gson model wrapping a list of ShopsDataResult; the list starts empty, so it is non-null when
 * "results" is missing.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ShopsProductResult {
    @Expose
    @SerializedName("results")
    public List<ShopsDataResult> results;

    public ShopsProductResult() {
        results = new ArrayList<>();
    }
}
