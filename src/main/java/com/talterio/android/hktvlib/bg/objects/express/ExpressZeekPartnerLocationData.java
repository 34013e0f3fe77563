package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the delivery partner is now, shown as the deliveryman's marker on the order map.
 */
public class ExpressZeekPartnerLocationData {
    /**
     * Both default to 0.0 when absent. That is a valid-looking point, so missing data reads as a
     * real position.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
