/*
 * Holds descriptive data for one video: category, title, synopsis, thumbnail and an int duration;
 * unlike OTTVideo, it carries no id.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;

public class OTTVideoDetail {
    public OTTVideoCategoryEnum category;
    public String title;
    public String synopsis;
    public String thumbnail;
    public int duration;
}
