/*
 * Adds one hoverUrl string, without @Expose, to ImageComponent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class HoverImageComponent extends ImageComponent {
    public String hoverUrl;
}
