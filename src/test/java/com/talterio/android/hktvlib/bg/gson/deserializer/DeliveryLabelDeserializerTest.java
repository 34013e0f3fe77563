/*
 * Reads a DeliveryLabel with Gson from JSON in which shortName and iconURL are explicit nulls.
 * Checks that the nulled fields stay null while name and bgColor are still filled.
 */
package com.talterio.android.hktvlib.bg.gson.deserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;

import org.junit.Test;

public class DeliveryLabelDeserializerTest {

    /** A key sent as JSON null leaves its field null; the label and its other fields are still read. */
    @Test
    public void jsonNullValueLeavesFieldNull() {
        DeliveryLabel label = new Gson().fromJson(
                "{\"name\":\"Express\",\"shortName\":null,\"iconURL\":null,\"bgColor\":\"#FF0000\"}", DeliveryLabel.class);
        // bgColor comes after both nulls in the JSON, so its value proves that reading goes on
        // past a null rather than stopping there.
        assertEquals("Express", label.name);
        assertEquals("#FF0000", label.bgColor);
        assertNull(label.shortName);
        assertNull(label.iconURL);
    }
}
