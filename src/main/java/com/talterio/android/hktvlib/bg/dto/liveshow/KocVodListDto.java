/*
 * A Gson model for a list of KOC VOD entries, extending GetKOCResponseDto with the list read from
 * the JSON key "data". getKocVod and setKocVod read and replace that list by reference.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.dto.recommendations.GetKOCResponseDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.KocVodDataModel;

import java.util.List;

import com.google.gson.annotations.Expose;

public class KocVodListDto extends GetKOCResponseDto {

    @Expose
    private List<KocVodDataModel> data;

    public KocVodListDto() {
    }

    public List<KocVodDataModel> getKocVod(){
        return data;
    }

    public void setKocVod(List<KocVodDataModel> data){
        this.data = data;
    }

    @Override
    public String toString() {
        return "KocVodListDto{" +
                "kocVod=" + data +
                ", lastUpdateTime='" + '\'' +
                '}';
    }
}
