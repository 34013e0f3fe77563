/*
 * Ties a result id to a list position; position falls back to 0 when absent.
 */
package com.talterio.android.hktvlib.bg.objects.kws;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class MarketingPinData {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("position")
    public int position;
}
