/*
 * Public-field description of a video: its id, title, thumbnail, category, duration,
 * permission_level and video_level.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;

import java.util.List;

public class OTTVideo {
    public long video_id;
    public String title;
    public String thumbnail;
    public OTTVideoCategoryEnum category;
    public int duration;
    public int permission_level;
    public int video_level;
    /**
     * Each OTTVideo can hold further OTTVideo objects here, so instances can nest into a tree of
     * any depth.
     */
    public List<OTTVideo> childs;
}
