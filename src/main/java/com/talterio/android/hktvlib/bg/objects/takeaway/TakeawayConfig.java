/*
 * Holds the takeaway settings read by Gson: two address index values, an app id, a search key and
 * the server timestamp. Every mapped field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads them. That same Gson skips rawResponse and
 * timeDifferentBetweenLocalAndServer, which only get values through their setters.
 */
package com.talterio.android.hktvlib.bg.objects.takeaway;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TakeawayConfig {

    @Expose
    @SerializedName("deliveryAddressIndex")
    private String deliveryAddressIndex;

    @Expose
    @SerializedName("restaurantAddressIndex")
    private String restaurantAddressIndex;

    @Expose
    @SerializedName("appId")
    private String appId;

    @Expose
    @SerializedName("searchKey")
    private String searchKey;

    /**
     * Stored as a long; nothing in this class gives it a unit or compares it with local time.
     */
    @Expose
    @SerializedName("serverTimestamp")
    private long serverTimestamp;

    /**
     * Holds whatever text is passed to setRawResponse; the class never fills it on its own.
     */
    private String rawResponse;

    /**
     * Only stored here; nothing in this class derives it from serverTimestamp, so it stays 0 until
     * setTimeDifferentBetweenLocalAndServer is called.
     */
    private long timeDifferentBetweenLocalAndServer;

    public String getAppId() {
        return appId;
    }

    public String getDeliveryAddressIndex() {
        return deliveryAddressIndex;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public String getRestaurantAddressIndex() {
        return restaurantAddressIndex;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public long getTimeDifferentBetweenLocalAndServer() {
        return timeDifferentBetweenLocalAndServer;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeliveryAddressIndex(String deliveryAddressIndex) {
        this.deliveryAddressIndex = deliveryAddressIndex;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public void setRestaurantAddressIndex(String restaurantAddressIndex) {
        this.restaurantAddressIndex = restaurantAddressIndex;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setTimeDifferentBetweenLocalAndServer(long timeDifferentBetweenLocalAndServer) {
        this.timeDifferentBetweenLocalAndServer = timeDifferentBetweenLocalAndServer;
    }
}
