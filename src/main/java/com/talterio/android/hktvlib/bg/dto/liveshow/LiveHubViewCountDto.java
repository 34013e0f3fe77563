/*
 * A Gson model for live-hub view counts: a total plus a per-item list read from the key
 * liveHubViewCounts. It overrides the GetViewCountDto list accessors, so code holding the parent
 * type reads and writes this class's list.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.ViewCount;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LiveHubViewCountDto extends GetViewCountDto{
    /**
     * An int, so a missing totalViewCount key leaves it at 0.
     */
    @Expose
    @SerializedName("totalViewCount")
    private int totalViewCount;

    @Expose
    @SerializedName("liveHubViewCounts")
    private List<ViewCount> viewCounts;

    public int getTotalViewCount() {
        return totalViewCount;
    }

    @Override
    public List<ViewCount> getViewCounts() {
        return viewCounts;
    }

    public void setTotalViewCount(int totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    @Override
    public void setViewCounts(List<ViewCount> viewCounts) {
        this.viewCounts = viewCounts;
    }

    @Override
    public String toString() {
        return "LiveHubViewCountDto{" +
                "viewCounts=" + viewCounts +
                ", totalViewCount=" + totalViewCount +
                '}';
    }
}
