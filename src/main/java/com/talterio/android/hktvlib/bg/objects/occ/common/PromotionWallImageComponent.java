/*
 * Adds appTitle, zone and a desktop flag, none with @Expose, to ImageComponent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class PromotionWallImageComponent extends ImageComponent {
    public String appTitle;
    public String zone;
    public boolean desktop;
}
