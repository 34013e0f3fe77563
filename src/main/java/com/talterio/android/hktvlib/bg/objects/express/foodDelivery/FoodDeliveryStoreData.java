/*
 * Holds a restaurant's details read from JSON by the keys in @SerializedName, where "imageURL"
 * lands in imageUrl and "_geoloc" in geoloc. Every field has a setter as well as a getter, so code
 * can build or patch a store without parsing. Getters return the stored values as they are, so a
 * missing key reads as null, or 0 for id.
 */
package com.talterio.android.hktvlib.bg.objects.express.foodDelivery;

import com.talterio.android.hktvlib.bg.objects.express.ExpressOrderStatusGeoloc;
import com.google.gson.annotations.SerializedName;

/**
 * The restaurant a food delivery order comes from, with its contact number and location.
 */
public class FoodDeliveryStoreData {
    @SerializedName("id")
    private int id;
    @SerializedName("storeCode")
    private String storeCode;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("imageURL")
    private String imageUrl;
    @SerializedName("contactNumber")
    private String contactNumber;
    /**
     * The underscore key "_geoloc" maps to an ExpressOrderStatusGeoloc object, which is null when
     * the key is absent.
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

    public String getContactNumber() {
        return contactNumber;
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

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
    public void setGeoloc(ExpressOrderStatusGeoloc geoloc) {
        this.geoloc = geoloc;
    }
}
