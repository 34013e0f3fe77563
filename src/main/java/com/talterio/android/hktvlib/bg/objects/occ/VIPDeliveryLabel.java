/*
 * Holds a VIP delivery label filled by Gson: a name, background colour, delivery mode and message,
 * read from the JSON key message.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VIPDeliveryLabel {
    @Expose
    @SerializedName(value = "name")
    public String name;

    @Expose
    @SerializedName(value = "bgColor")
    public String bgColor;

    @Expose
    @SerializedName(value = "deliveryMode")
    public DeliveryLabel.DeliveryMode deliveryMode;

    @Expose
    @SerializedName(value = "message")
    public String vipDeliveryMessage;
}
