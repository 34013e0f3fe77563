package com.talterio.android.hktvlib.bg.objects.occ;

import serialization.THSerializationFlag;
import serialization.THSerializedName;

/**
 * Delivery label fields filled from the JSON keys given in the annotations.
 */
public class VIPDeliveryLabel {
    @THSerializationFlag
    @THSerializedName(value = "name")
    public String name;

    @THSerializationFlag
    @THSerializedName(value = "bgColor")
    public String bgColor;

    @THSerializationFlag
    @THSerializedName(value = "deliveryMode")
    public DeliveryLabel.DeliveryMode deliveryMode;

    /**
     * Field name differs from its JSON key "message"; the key is what the mapping uses.
     */
    @THSerializationFlag
    @THSerializedName(value = "message")
    public String vipDeliveryMessage;
}
