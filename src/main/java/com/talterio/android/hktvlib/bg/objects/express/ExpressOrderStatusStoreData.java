/*
 * Gson fills the store's fields from the order status response using the JSON keys named on each
 * field. The setters let code build or change a store by hand.
 */
package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

/**
 * The store an express order comes from, with its location.
 */
public class ExpressOrderStatusStoreData {
    /**
     * id is a numeric int and is separate from the string storeCode. A missing "id" key reads as
     * 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("storeCode")
    private String storeCode;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * The location is read from the "_geoloc" key. The field stays null when that key is absent,
     * so callers must check it before reading a position.
     */
    @SerializedName("_geoloc")
    private ExpressOrderStatusGeoloc geoloc;

    public int getId() {
        return id;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ExpressOrderStatusGeoloc getGeoloc() {
        return geoloc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGeoloc(ExpressOrderStatusGeoloc geoloc) {
        this.geoloc = geoloc;
    }
}
