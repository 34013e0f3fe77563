/*
 * Holds a delivery time slot as a raw value and a display string, both read-only after JSON
 * mapping.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportExchangeDeliveryTimeSlot {

    @Expose
    @SerializedName("timeSlotValue")
    private String timeSlotValue;

    @Expose
    @SerializedName("formattedValue")
    private String formattedValue;

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getTimeSlotValue() {
        return timeSlotValue;
    }

    /**
     * Returns the display string, so code that shows the object through toString shows
     * formattedValue. This is null when that key was absent.
     */
    @Override
    public String toString() {
        return formattedValue;
    }
}
