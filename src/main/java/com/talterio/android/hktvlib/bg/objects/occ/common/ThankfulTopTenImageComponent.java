/*
 * Extends ImageComponent with JSON-bound colours and a hideButton flag. The keys btnBgColor and
 * btnFontColor map to mMoreButtonBackgroundColor and mMoreButtonFontColor.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ThankfulTopTenImageComponent extends ImageComponent {

    @Expose
    @SerializedName("bgColor")
    public String bgColor;

    @Expose
    @SerializedName("fgColor")
    public String fgColor;

    /**
     * Primitive, so an absent key leaves it false.
     */
    @Expose
    @SerializedName("hideButton")
    public boolean hideButton;

    @Expose
    @SerializedName("btnBgColor")
    public String mMoreButtonBackgroundColor;

    @Expose
    @SerializedName("btnFontColor")
    public String mMoreButtonFontColor;
}
