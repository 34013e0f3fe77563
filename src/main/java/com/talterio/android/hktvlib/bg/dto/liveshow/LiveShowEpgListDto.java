/*
 * A Gson model for the live-hub programme guide: a list of LiveShow entries under the key
 * liveHubEPG plus a lastUpdateTime string. toString prints both, for logging.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;

import com.google.gson.annotations.Expose;

public class LiveShowEpgListDto {

    /**
     * Kept as the raw string from the JSON; nothing here parses or checks it.
     */
    @Expose
    private String lastUpdateTime;

    @Expose
    private List<LiveShow> liveHubEPG;

    public LiveShowEpgListDto() {
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<LiveShow> getLiveHubEPG(){
        return liveHubEPG;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLiveHubEPG(List<LiveShow> liveHubEPG) {
        this.liveHubEPG = liveHubEPG;
    }

    @Override
    public String toString() {
        return "LiveShowEpgListDto{" +
                "liveHubEPG=" + liveHubEPG +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                '}';
    }
}
