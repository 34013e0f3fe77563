/*
 * A facet that sorts by the priority from its JSON instead of by its count. getCompare returns the
 * negated priority, so higher priorities come first.
 */
package com.talterio.android.hktvlib.bg.objects.algolia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandFacetDisplay extends BaseFacetDisplay {
    @SerializedName("priority")
    @Expose
    private int priority;

    @Override
    public Integer getCompare() {
        return -priority;
    }
}
