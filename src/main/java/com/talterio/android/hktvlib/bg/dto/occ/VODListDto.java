/*
 * Holds a parsed VOD list response: the VODData items plus a sortBy string, with plain getters and
 * setters and no conversion.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import com.talterio.android.hktvlib.bg.objects.liveshow.VODData;

import java.util.List;

import com.google.gson.annotations.Expose;

public class VODListDto {
    @Expose
    private List<VODData> vodList;

    /**
     * Kept as the raw JSON string, and nothing here checks it against a set of known values.
     */
    @Expose
    private String sortBy;

    public String getSortBy() {
        return sortBy;
    }

    public List<VODData> getVodList() {
        return vodList;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setVodList(List<VODData> vodList) {
        this.vodList = vodList;
    }

    @Override
    public String toString() {
        return "GetLiveShowListDto{" +
                "vodList=" + vodList +
                ", sortBy=" + sortBy +
                '}';
    }
}
