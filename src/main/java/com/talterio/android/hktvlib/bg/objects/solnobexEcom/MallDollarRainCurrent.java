/*
 * Read-only JSON result carrying a valid flag and a url; with no setters, values arrive through
 * Gson, and a missing valid key reads as false.
 */
package com.talterio.android.hktvlib.bg.objects.solnobexEcom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallDollarRainCurrent {
    @Expose
    @SerializedName("valid")
    private boolean valid;

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return valid;
    }
}
