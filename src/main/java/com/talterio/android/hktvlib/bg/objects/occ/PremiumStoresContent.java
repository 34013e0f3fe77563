package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * One premium store entry with its slider and header link.
 */
public class PremiumStoresContent {
    @SerializationFlags
    @FieldAlias("imageSlider")
    public List<? extends LandingImageComponent> mImageSlider;

    @SerializationFlags
    @FieldAlias("storeName")
    public String mStoreName;
    @SerializationFlags
    @FieldAlias("storeId")
    public String mStoreId;
    @SerializationFlags
    @FieldAlias("storeHeaderBtnText")
    public String mStoreHeaderBtnText;
    @SerializationFlags
    @FieldAlias("clickThrough")
    public String mClickthroughUrl;
}
