/*
 * Wraps a zone name; getGaName and toString both return the protected name field unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public class ZoneNameWrapper {

    protected String name;

    public String getGaName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
