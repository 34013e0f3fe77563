/*
 * Abstract base shared by ExpressFoodStore and ExpressMegaStore, holding a store's coordinates and
 * a distance given as a value plus a unit. Gson fills these inherited fields along with each
 * subclass's own, because it also reads superclass fields.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;

public abstract class ExpressStore {

    @Expose
    private String lat;

    @Expose
    private String lon;

    /**
     * Boxed Integer, so an absent key stays null; unboxing it into an int would throw
     * NullPointerException.
     */
    @Expose
    private Integer distanceWithinValue;

    @Expose
    private String distanceWithinUnit;

    public String getDistanceWithinUnit() {
        return distanceWithinUnit;
    }

    public Integer getDistanceWithinValue() {
        return distanceWithinValue;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setDistanceWithinUnit(String distanceWithinUnit) {
        this.distanceWithinUnit = distanceWithinUnit;
    }

    public void setDistanceWithinValue(Integer distanceWithinValue) {
        this.distanceWithinValue = distanceWithinValue;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Quotes the distance value like the strings, so 5 prints as '5' and null as 'null'.
     */
    @Override
    public String toString() {
        return "ExpressStore{" +
                "lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", distanceWithinValue='" + distanceWithinValue + '\'' +
                ", distanceWithinUnit='" + distanceWithinUnit + '\'' +
                '}';
    }
}
