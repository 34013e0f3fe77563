package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contact and address the goods of a return or replacement are collected from or sent to.
 */
public class DeliveryDetail {

    /**
     * These fields are public as well as having getters. Gson writes them directly, and any key
     * that is absent leaves its field null.
     */
    @Expose
    @SerializedName("contactName")
    public String contactName;

    @Expose
    @SerializedName("contactTel")
    public String contactTel;

    @Expose
    @SerializedName("address")
    public String address;

    public String getContactName() {
        return contactName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public String getAddress() {
        return address;
    }
}
