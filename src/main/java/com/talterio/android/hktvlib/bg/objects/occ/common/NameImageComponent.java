/*
 * Adds name and Ga action name strings to ImageComponent; this name field hides the inherited
 * name.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class NameImageComponent extends ImageComponent {

    public String name;
    public String gaActionName;

    public String getGaActionName() {
        return gaActionName;
    }
}
