package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a live hub / live street EPG (a live show, a VOD or a KOC video post). Only the
 * members the library reads are here so far; the app's screens read more (see the report).
 */
public class LiveShow {

    public enum LiveShowAppType {NONE, LIVE_SHOW, VOD, LIVE_HUB, KOC_VOD, HERO_SHOW}

    @Expose
    @SerializedName("showId")
    private String showId;

    @Expose
    @SerializedName("postUuid")
    private String postUuid;

    @Expose
    @SerializedName("streamingUrl")
    private String streamingUrl;

    @Expose
    @SerializedName("viewCount")
    private long viewCount;

    private LiveShowAppType liveShowAppType = LiveShowAppType.NONE;

    public String getShowId() {
        return showId;
    }

    public String getPostUuid() {
        return postUuid;
    }

    public String getStreamingUrl() {
        return streamingUrl;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public LiveShowAppType getLiveShowAppType() {
        return liveShowAppType;
    }

    public void setLiveShowAppType(LiveShowAppType liveShowAppType) {
        this.liveShowAppType = liveShowAppType;
    }
}
