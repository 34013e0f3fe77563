/*
 * Adds a bgColor string, without @Expose, to ImageComponent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class LandingImageComponent extends ImageComponent {

    public String bgColor;
}
