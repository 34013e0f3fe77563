package com.talterio.android.hktvlib.bg.objects.algolia.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The location that matched an around-lat-lng search and its distance in metres.
 */
public class MatchedGeoLocation {

    /**
     * Primitives: a missing key reads as 0, so lat 0 and lng 0 can mean either absent or that very
     * point.
     */
    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    @Expose
    @SerializedName("distance")
    private int distance;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getDistance() {
        return distance;
    }
}
