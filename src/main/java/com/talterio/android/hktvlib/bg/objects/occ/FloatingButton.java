/*
 * Holds a floating button's image, link and alt text; visible is a boxed Boolean that may be null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class FloatingButton {
    public String alt;
    public String imageUrl;
    public String url;
    public String mabsRefId;
    public Boolean visible;
}
