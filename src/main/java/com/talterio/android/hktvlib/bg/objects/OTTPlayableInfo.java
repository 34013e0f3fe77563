/*
 * Public-field holder for playback data: an image, an m3u8 address with its token, ad category
 * ids, their total duration and an error code.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTPlayableInfo {

    public String image;
    public String m3u8;
    public String m3u8_token;
    public int[] ads_cat;
    public int ads_total_duration;
    public int error_code;
}
