/*
 * Adds an int playback_position to the OTTVideo fields, so an instance can be used wherever an
 * OTTVideo is expected.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTLastWatching extends OTTVideo {
    public int playback_position;
}
