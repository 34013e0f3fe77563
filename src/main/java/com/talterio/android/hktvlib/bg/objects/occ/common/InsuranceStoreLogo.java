/*
 * Holds one insurance store logo entry read from JSON: analytics name, click-through URL, image
 * URL, name and store code, each a public string bound to the key of the same name.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class InsuranceStoreLogo {

    @Expose
    @SerializedName("analyticsName")
    public String analyticsName;

    @Expose
    @SerializedName("clickThroughUrl")
    public String clickThroughUrl;

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("storeCode")
    public String storeCode;
}
