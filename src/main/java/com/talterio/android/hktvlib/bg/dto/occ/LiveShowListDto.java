/*
 * Holds a parsed live-show list response: the shows as LiveShow objects plus two numeric settings,
 * with plain getters and setters and no conversion step.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;

import com.google.gson.annotations.Expose;

public class LiveShowListDto {
    @Expose
    private List<LiveShow> liveShows;

    /**
     * Both numeric settings are primitive longs, so a key missing from the JSON leaves 0 rather
     * than null, and a reader cannot tell an absent value from a real zero.
     */
    @Expose
    private long allowCloseCountDown;

    @Expose
    private long nextLiveSearchTimeRange;

    public long getAllowCloseCountDown() {
        return allowCloseCountDown;
    }

    public List<LiveShow> getLiveShows() {
        return liveShows;
    }

    public long getNextLiveSearchTimeRange() {
        return nextLiveSearchTimeRange;
    }

    public void setAllowCloseCountDown(long allowCloseCountDown) {
        this.allowCloseCountDown = allowCloseCountDown;
    }

    public void setLiveShows(List<LiveShow> liveShows) {
        this.liveShows = liveShows;
    }

    public void setNextLiveSearchTimeRange(long nextLiveSearchTimeRange) {
        this.nextLiveSearchTimeRange = nextLiveSearchTimeRange;
    }

    @Override
    public String toString() {
        return "GetLiveShowListDto{" +
                "liveShows=" + liveShows +
                ", allowCloseCountDown=" + allowCloseCountDown +
                ", nextLiveSearchTimeRange=" + nextLiveSearchTimeRange +
                '}';
    }
}
