package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * The aliases keep the underscore key names "banner_url" and "logo_url".
 */
public class MyAccountVoucherStoreLogos {
    @SerializationFlags
    @FieldAlias("banner_url")
    public String mBanner_url;

    @SerializationFlags
    @FieldAlias("logo_url")
    public String mLogo_url;

}
