package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Fields are protected with no accessors here, so only subclasses or same-package code can read
 * them.
 */
public class PremiumStoreBanner {
    @SerializationFlags
    @FieldAlias("url")
    protected String mBannerImageUrl;

    /**
     * The alias spelling "clickThoughUrl" must match the JSON key exactly; correcting it would
     * stop this field from filling.
     */
    @SerializationFlags
    @FieldAlias("clickThoughUrl")
    protected String mBannerClickUrl;
}
