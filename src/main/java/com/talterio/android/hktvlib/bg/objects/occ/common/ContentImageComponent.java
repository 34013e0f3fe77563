/*
 * Adds content and headline strings, without @Expose, to ImageComponent.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class ContentImageComponent extends ImageComponent {
    public String content;
    public String headline;
}
