package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.ArrayList;
import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Premium store section; the contents list starts empty, while the banner and more link stay null
 * unless sent.
 */
public class PremiumStores {
    @SerializationFlags
    @FieldAlias("premiumStoreContents")
    public List<PremiumStoresContent> mPremiumStoresContents;
    @SerializationFlags
    @FieldAlias("bannerImage")
    public ImageComponent mPremiumStoreBanner;
    @SerializationFlags
    @FieldAlias("moreClickThrough")
    public String mMoreClickthrough;

    /**
     * Ensures mPremiumStoresContents is non-null even when the key is absent, assuming
     * deserialization leaves it when missing.
     */
    public PremiumStores() {
        mPremiumStoresContents = new ArrayList<>();
    }
}
