/*
 * Holds a courier tracking number and its click-through URL from JSON, read through plain getters
 * with no null handling.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The occ object for carrier tracking details.
 */
public class CourierTrackingDetails {
    @Expose @SerializedName("clickThroughUrl")
    public String clickThroughUrl;
    @Expose @SerializedName("number")
    public String number;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getNumber() {
        return number;
    }
}
