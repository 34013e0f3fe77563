package com.talterio.android.hktvlib.bg.objects.liveshow;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class VideoDeeplinkModel {

    /**
     * The JSON key is postUuid, not deeplinkId.
     */
    @FieldAlias("postUuid")
    @SerializationFlags
    private String deeplinkId = "";

    @SerializationFlags
    private String zone = "";

    @SerializationFlags
    private String targetDestination = "";

    private String intervalPrefix;

    private LiveShow.LiveShowAppType videoType;

    public String getDeeplinkId() {
        return deeplinkId;
    }

    public String getIntervalPrefix() {
        return intervalPrefix;
    }

    public String getTargetDestination() {
        return targetDestination;
    }

    public LiveShow.LiveShowAppType getVideoType() {
        return videoType;
    }

    public String getZone() {
        return zone;
    }

    public void setDeeplinkId(String deeplinkId) {
        this.deeplinkId = deeplinkId;
    }

    public void setIntervalPrefix(String intervalPrefix) {
        this.intervalPrefix = intervalPrefix;
    }

    public void setTargetDestination(String targetDestination) {
        this.targetDestination = targetDestination;
    }

    public void setVideoType(LiveShow.LiveShowAppType videoType) {
        this.videoType = videoType;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
