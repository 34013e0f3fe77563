package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This data structure saves the delivery fee label information
 * from API.
 */

public class DeliveryFeeLabel {

    @Expose
    @SerializedName("deliveryMode")
    public DeliveryLabel.DeliveryMode deliveryMode;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("message")
    public String deliveryMessage;

    @Expose
    @SerializedName("bgColor")
    public String bgColor;

}
