/*
 * Holds three exposed strings that Gson fills from JSON, plus intervalPrefix and videoType, which
 * carry no Expose mark and are set only through their setters in the code shown.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class VideoDeeplinkModel {

    /**
     * Read from the JSON key postUuid rather than deeplinkId. Like zone and targetDestination, it
     * starts as an empty string, so an absent key leaves "" instead of null.
     */
    @SerializedName("postUuid")
    @Expose
    private String deeplinkId = "";

    @Expose
    private String zone = "";

    @Expose
    private String targetDestination = "";

    /**
     * intervalPrefix and videoType start null and are not marked Expose, so a Gson instance
     * limited to exposed fields never touches them.
     */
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
