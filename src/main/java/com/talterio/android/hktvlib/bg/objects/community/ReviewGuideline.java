/*
 * Wraps one guideline string read by Gson; it has no setter, so only deserialization fills it.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewGuideline {

    @Expose
    @SerializedName("guideline")
    private String guideline;

    public String getGuideline() {
        return guideline;
    }

}
