package com.talterio.android.hktvlib.bg.objects.occ.common;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Store logo entry. Every field maps to its same-named JSON key.
 */
public class InsuranceStoreLogo {

    @SerializationFlags
    @FieldAlias("analyticsName")
    public String analyticsName;

    @SerializationFlags
    @FieldAlias("clickThroughUrl")
    public String clickThroughUrl;

    @SerializationFlags
    @FieldAlias("imageUrl")
    public String imageUrl;

    @SerializationFlags
    @FieldAlias("name")
    public String name;

    @SerializationFlags
    @FieldAlias("storeCode")
    public String storeCode;
}
