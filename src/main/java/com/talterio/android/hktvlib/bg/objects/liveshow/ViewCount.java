package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How many people watch one stream, keyed by the stream's m3u8 url.
 */
public class ViewCount {
    /**
     * The m3u8 url is what matches a count to a stream. viewCount is 0 when absent.
     */
    @Expose
    @SerializedName("m3u8")
    private String m3u8;
    @Expose
    @SerializedName("viewCount")
    private int viewCount;

    public String getM3u8() {
        return m3u8;
    }

    public int getViewCount() {
        return viewCount;
    }
}
