package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Live street EPG list.
 */
public class LiveStreetEpgListDto {

    /**
     * Serialized under the alias "liveStreetEPG", while the field is named liveStreetEpgList;
     * rename only the field, never the alias.
     */
    @SerializationFlags
    @FieldAlias("liveStreetEPG")
    private List<LiveShow> liveStreetEpgList;

    public List<LiveShow> getLiveStreetEPGList(){
        return liveStreetEpgList;
    }

    public void setLiveStreetEPGList(List<LiveShow> liveStreetEpgList) {
        this.liveStreetEpgList = liveStreetEpgList;
    }
}
