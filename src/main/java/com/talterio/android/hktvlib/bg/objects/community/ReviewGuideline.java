package com.talterio.android.hktvlib.bg.objects.community;

import app.serialization.SerializationFlags;
import app.serialization.FieldAlias;

/**
 * Read-only holder for guideline text; it has no setter, so only deserialization fills it.
 */
public class ReviewGuideline {

    @SerializationFlags
    @FieldAlias("guideline")
    private String guideline;

    public String getGuideline() {
        return guideline;
    }

}
