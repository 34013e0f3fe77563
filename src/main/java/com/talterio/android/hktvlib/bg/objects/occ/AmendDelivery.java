/*
 * Read-only order record filled by Gson. Each m-prefixed field is bound to an unprefixed JSON key
 * through SerializedName, and only getters are offered, so values come from parsing rather than
 * from setters.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

// changeDeliveryInfoStatus is either "changeable" or "unchangeable".
public class AmendDelivery {

    @SerializedName("changeDeliveryInfoStatus")
    @Expose
    private ChangeDeliveryInfoStatus mChangeDeliveryInfoStatus;

    @SerializedName("orderNumber")
    @Expose
    private String mOrderNumber;

    @SerializedName("date")
    @Expose
    private String mOrderDate;

    @SerializedName("price")
    @Expose
    private OCCProduct.Price mPrice;

    public ChangeDeliveryInfoStatus getChangeDeliveryInfoStatus() {
        return mChangeDeliveryInfoStatus;
    }

    public String getOrderDate() {
        return mOrderDate;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public OCCProduct.Price getPrice() {
        return mPrice;
    }

    /**
     * The SerializedName values are the JSON strings Gson matches against; under Gson's enum
     * handling, a string outside these two leaves the status null.
     */
    public enum ChangeDeliveryInfoStatus {
        @SerializedName("changeable")
        CHANGEABLE,
        @SerializedName("unchangeable")
        UNCHANGEABLE
    }
}
