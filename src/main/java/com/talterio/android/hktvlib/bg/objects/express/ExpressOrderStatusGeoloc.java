/*
 * Holds a delivery address as Gson reads it: the full address text plus latitude and longitude as
 * doubles.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

public class ExpressOrderStatusGeoloc {
    @SerializedName("fullAddress")
    private String fullAddress;
    /**
     * Both coordinates default to 0.0 when their keys are missing, and 0.0, 0.0 is itself a valid
     * map point, so a missing location is not flagged.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public String getFullAddress() {
        return fullAddress;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
