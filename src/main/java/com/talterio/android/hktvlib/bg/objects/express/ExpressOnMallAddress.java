/*
 * Address record that Gson fills from JSON keys matching its five field names. It stands apart
 * from the ExpressStore hierarchy, so its coordinates use the names latitude and longitude rather
 * than lat and lon. Every accessor reads or writes one field with no conversion.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;

/**
 * Address record with coordinates held as strings and a matched store code, all mapped through
 * Expose.
 */
public class ExpressOnMallAddress {

    @Expose
    private String flatCode;

    @Expose
    private String streetNumberCode;

    /**
     * Kept as text, as longitude is; a caller that needs a number must parse it and handle a null
     * or non-numeric value itself.
     */
    @Expose
    private String latitude;

    @Expose
    private String longitude;

    /**
     * Null when the JSON omits the key, since no default is assigned.
     */
    @Expose
    private String matchedStoreCode;

    public String getFlatCode() {
        return flatCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMatchedStoreCode() {
        return matchedStoreCode;
    }

    public String getStreetNumberCode() {
        return streetNumberCode;
    }

    public void setFlatCode(String flatCode) {
        this.flatCode = flatCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMatchedStoreCode(String matchedStoreCode) {
        this.matchedStoreCode = matchedStoreCode;
    }

    public void setStreetNumberCode(String streetNumberCode) {
        this.streetNumberCode = streetNumberCode;
    }

    @Override
    public String toString() {
        return "ExpressOnMallAddress{" +
                "flatCode='" + flatCode + '\'' +
                ", streetNumberCode='" + streetNumberCode + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", matchedStoreCode='" + matchedStoreCode + '\'' +
                '}';
    }
}
