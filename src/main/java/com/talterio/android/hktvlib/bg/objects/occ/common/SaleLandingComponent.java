/*
 * Adds a banner UID, app title, showUpLabel and desktop flags, a zone and an OCCProduct to
 * ImageComponent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public class SaleLandingComponent extends ImageComponent {

    public String bannerUid;

    public String appTitle;
    public boolean showUpLabel;
    public boolean desktop;
    public String zone;

    public OCCProduct product;
}
