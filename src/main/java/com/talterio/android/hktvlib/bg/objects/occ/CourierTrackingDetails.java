package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * The occ object for carrier tracking details.
 */
public class CourierTrackingDetails {
    /**
     * Courier tracking link and tracking number, both read-only here.
     */
    @SerializationFlags @FieldAlias("clickThroughUrl")
    public String clickThroughUrl;
    @SerializationFlags @FieldAlias("number")
    public String number;

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getNumber() {
        return number;
    }
}
