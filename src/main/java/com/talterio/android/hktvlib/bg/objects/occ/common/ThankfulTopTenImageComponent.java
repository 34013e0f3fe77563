package com.talterio.android.hktvlib.bg.objects.occ.common;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Top-ten image with colour strings for the banner and its more button. hideButton defaults to
 * false.
 */
public class ThankfulTopTenImageComponent extends ImageComponent {

    @SerializationFlags
    @FieldAlias("bgColor")
    public String bgColor;

    @SerializationFlags
    @FieldAlias("fgColor")
    public String fgColor;

    @SerializationFlags
    @FieldAlias("hideButton")
    public boolean hideButton;

    @SerializationFlags
    @FieldAlias("btnBgColor")
    public String mMoreButtonBackgroundColor;

    @SerializationFlags
    @FieldAlias("btnFontColor")
    public String mMoreButtonFontColor;
}
