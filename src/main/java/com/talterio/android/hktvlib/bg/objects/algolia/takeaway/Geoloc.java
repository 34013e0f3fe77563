package com.talterio.android.hktvlib.bg.objects.algolia.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Position of a restaurant hit (Algolia "_geoloc").
 */
public class Geoloc {

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
