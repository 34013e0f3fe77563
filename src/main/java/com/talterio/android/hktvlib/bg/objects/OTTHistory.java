/*
 * Records an int playback_position for one long video_id.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTHistory {
    public long video_id;
    public int playback_position;
}
