/*
 * Wraps the list of recommendation entries returned for a saved list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.List;

import com.google.gson.annotations.Expose;

public class GetMyListRecommendationDto {

    /**
     * Without SerializedName, the JSON key is the field name "mabsAdSkus", even though the
     * accessors and toString call it myListRecommend.
     */
    @Expose
    private List<MyListRecommendData> mabsAdSkus;

    @Override
    public String toString() {
        return "GetMyListRecommendationDto{" +
                "myListRecommend=" + mabsAdSkus +
                '}';
    }

    public List<MyListRecommendData> getMyListRecommend() {
        return mabsAdSkus;
    }

    public void setMyListRecommend(List<MyListRecommendData> myListRecommend) {
        this.mabsAdSkus = myListRecommend;
    }
}
