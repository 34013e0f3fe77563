/*
 * Describes one recommended feature entry: an on/off flag, label, icon, URL, a tracking label and
 * the mabsRefId text, each read from its JSON key.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class RecommendedFeaturesObject {
    @Expose
    @SerializedName("enableFeature")
    public boolean enableFeature;

    @Expose
    @SerializedName("labelName")
    public String labelName;

    @Expose
    @SerializedName("featureIcon")
    public String featureIcon;

    @Expose
    @SerializedName("featureUrl")
    public String featureUrl;

    @Expose
    @SerializedName("gaLabel")
    public String gaLabel;

    @Expose
    @SerializedName("mabsRefId")
    public String mabsRefId;


}
