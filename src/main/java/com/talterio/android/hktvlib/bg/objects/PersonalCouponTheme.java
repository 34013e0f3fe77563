package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Read-only theme. Both fields are filled only from serialized data.
 */
public class PersonalCouponTheme {

    @SerializationFlags
    @FieldAlias("backgroundColor")
    private String backgroundColor;

    @SerializationFlags
    @FieldAlias("imageUrl")
    private String imageUrl;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
