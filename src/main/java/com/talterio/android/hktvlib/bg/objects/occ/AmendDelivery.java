package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

// changeDeliveryInfoStatus is either "changeable" or "unchangeable".
public class AmendDelivery {

    @FieldAlias("changeDeliveryInfoStatus")
    @SerializationFlags
    private ChangeDeliveryInfoStatus mChangeDeliveryInfoStatus;

    @FieldAlias("orderNumber")
    @SerializationFlags
    private String mOrderNumber;

    @FieldAlias("date")
    @SerializationFlags
    private String mOrderDate;

    @FieldAlias("price")
    @SerializationFlags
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

    public enum ChangeDeliveryInfoStatus {
        /**
         * The lowercase JSON value changeable maps to CHANGEABLE.
         */
        @FieldAlias("changeable")
        CHANGEABLE,
        @FieldAlias("unchangeable")
        UNCHANGEABLE
    }
}
