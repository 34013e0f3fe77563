/*
 * Public-field holder pairing a title, thumbnail, level and permission with a long video_id and
 * duration.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTFeature {
    public String title;
    public int level;

    public String thumbnail;
    public int permission;

    public long video_id;
    public long duration;

}
