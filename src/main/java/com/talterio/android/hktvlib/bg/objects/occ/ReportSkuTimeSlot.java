/*
 * A selectable time slot holding both its raw value and a formatted label for display, each mapped
 * from JSON.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ReportSkuTimeSlot {

    /**
     * Read from formattedValue, while mTimeSlotValue comes from timeSlotValue; the two fields are
     * set independently and never derived from each other.
     */
    @SerializedName("formattedValue")
    @Expose
    private String mTimeSlotFormattedValue;

    @SerializedName("timeSlotValue")
    @Expose
    private String mTimeSlotValue;

    public String getTimeSlotFormattedValue() {
        return mTimeSlotFormattedValue;
    }

    public String getTimeSlotValue() {
        return mTimeSlotValue;
    }

    public void setTimeSlotFormattedValue(String timeSlotFormattedValue) {
        this.mTimeSlotFormattedValue = timeSlotFormattedValue;
    }

    public void setTimeSlotValue(String timeSlotValue) {
        this.mTimeSlotValue = timeSlotValue;
    }
}
