/*
 * A Gson model for the live-street programme guide. @SerializedName maps the JSON key
 * liveStreetEPG onto the field liveStreetEpgList, so the field can be renamed without changing the
 * wire format.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LiveStreetEpgListDto {

    @Expose
    @SerializedName("liveStreetEPG")
    private List<LiveShow> liveStreetEpgList;

    public List<LiveShow> getLiveStreetEPGList(){
        return liveStreetEpgList;
    }

    public void setLiveStreetEPGList(List<LiveShow> liveStreetEpgList) {
        this.liveStreetEpgList = liveStreetEpgList;
    }
}
