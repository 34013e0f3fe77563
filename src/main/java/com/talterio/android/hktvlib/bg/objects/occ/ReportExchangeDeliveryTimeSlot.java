package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Delivery slot pairing a raw value with its display text.
 */
public class ReportExchangeDeliveryTimeSlot {

    @SerializationFlags
    @FieldAlias("timeSlotValue")
    private String timeSlotValue;

    @SerializationFlags
    @FieldAlias("formattedValue")
    private String formattedValue;

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getTimeSlotValue() {
        return timeSlotValue;
    }

    /**
     * Returns the display text so adapters that call toString show it; returns null when
     * formattedValue is absent.
     */
    @Override
    public String toString() {
        return formattedValue;
    }
}
