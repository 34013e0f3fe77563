package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Delivery label for the picker; every field is read from the JSON key in its FieldAlias.
 */
public class PickerDeliveryLabel {

    @SerializationFlags
    @FieldAlias("deliveryMode")
    public DeliveryLabel.DeliveryMode deliveryMode;

    @SerializationFlags
    @FieldAlias("bgColor")
    public String bgColor;

    @SerializationFlags
    @FieldAlias("regionName")
    public String regionName;

    @SerializationFlags
    @FieldAlias("fee")
    public String fee;

    @SerializationFlags
    @FieldAlias("name")
    public String name;

    /**
     * The field name differs from its key: the JSON key is "message", so renaming the alias breaks
     * mapping.
     */
    @SerializationFlags
    @FieldAlias("message")
    public String pickerDeliveryMessage;
}
