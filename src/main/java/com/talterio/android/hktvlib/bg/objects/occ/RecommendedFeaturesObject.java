package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Feature entry toggled by enableFeature, which defaults to false if the key is absent.
 */
public class RecommendedFeaturesObject {
    @SerializationFlags
    @FieldAlias("enableFeature")
    public boolean enableFeature;

    @SerializationFlags
    @FieldAlias("labelName")
    public String labelName;

    @SerializationFlags
    @FieldAlias("featureIcon")
    public String featureIcon;

    @SerializationFlags
    @FieldAlias("featureUrl")
    public String featureUrl;

    @SerializationFlags
    @FieldAlias("gaLabel")
    public String gaLabel;

    @SerializationFlags
    @FieldAlias("mabsRefId")
    public String mabsRefId;


}
