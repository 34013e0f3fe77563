package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class ReferralCodeBanner {
    @SerializationFlags
    @FieldAlias("name")
    public String name;

    @SerializationFlags
    @FieldAlias("clickThroughUrl")
    public String clickThroughUrl;

    @SerializationFlags
    @FieldAlias("image")
    public ImageComponent image;
}
