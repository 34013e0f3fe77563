package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.objects.liveshow.ViewCount;

import java.util.List;

/**
 * The view count response of live shows: one count for each stream. LiveHubViewCountDto reads
 * the live hub's list under its own key.
 */
public class GetViewCountDto {
    /**
     * Null when "viewCounts" is missing; an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("viewCounts")
    private List<ViewCount> viewCounts;

    public List<ViewCount> getViewCounts() {
        return viewCounts;
    }

    /**
     * Lets callers build or replace the list without going through Gson.
     */
    public void setViewCounts(List<ViewCount> viewCounts) {
        this.viewCounts = viewCounts;
    }
}
