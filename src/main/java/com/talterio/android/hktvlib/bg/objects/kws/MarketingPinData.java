package com.talterio.android.hktvlib.bg.objects.kws;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class MarketingPinData {

    @SerializationFlags
    @FieldAlias("id")
    public String id;

    /**
     * A primitive field, so a missing position reads as 0.
     */
    @SerializationFlags
    @FieldAlias("position")
    public int position;
}
