/*
 * Adds one description string, without @Expose, to ImageComponent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class DescriptionImageComponent extends ImageComponent {
    public String description;
}
