/*
 * Gson model for a multi-result response; the list starts empty, so it is non-null when the
 * "results" key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MABSProductResult {
    @Expose
    @SerializedName("results")
    public List<MabsDataResult> results;

    public MABSProductResult() {
        results = new ArrayList<>();
    }
}
