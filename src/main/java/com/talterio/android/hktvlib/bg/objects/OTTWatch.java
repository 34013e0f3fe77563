/*
 * Holds two int counts, max_watching and watched, with no logic of its own.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTWatch {
    public int max_watching;
    public int watched;
}
