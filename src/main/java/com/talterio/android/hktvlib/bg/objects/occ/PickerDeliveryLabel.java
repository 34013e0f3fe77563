package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Delivery label for the picker; every field is read from the JSON key in its SerializedName.
 */
public class PickerDeliveryLabel {

    @Expose
    @SerializedName("deliveryMode")
    public DeliveryLabel.DeliveryMode deliveryMode;

    @Expose
    @SerializedName("bgColor")
    public String bgColor;

    @Expose
    @SerializedName("regionName")
    public String regionName;

    @Expose
    @SerializedName("fee")
    public String fee;

    @Expose
    @SerializedName("name")
    public String name;

    /**
     * The field name differs from its key: the JSON key is "message", so renaming the alias breaks
     * mapping.
     */
    @Expose
    @SerializedName("message")
    public String pickerDeliveryMessage;
}
