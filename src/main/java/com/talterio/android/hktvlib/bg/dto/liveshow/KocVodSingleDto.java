package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.dto.recommendations.GetKOCResponseDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.KocVodDataModel;

import com.google.gson.annotations.Expose;

/**
 * Response holding one KOC VOD entry, with flags for a next and a previous post.
 */
public class KocVodSingleDto extends GetKOCResponseDto {
    @Expose
    private KocVodDataModel data;

    /**
     * Has no Expose, unlike data, so it is set through the setter rather than read
     * from the payload. Boxed, so it can be null.
     */
    private Boolean isKocVodNext;
    private Boolean isKocVodPrevious;

    public KocVodSingleDto() {
    }

    public KocVodDataModel getKocVod(){
        return data;
    }
    public Boolean getKocVodIsNextPost(){return isKocVodNext;}
    public Boolean getKocVodIsPreviousPost(){return isKocVodPrevious;}
    public void setKocVod(KocVodDataModel data){
        this.data = data;
    }
    public void setKocVodIsNextPost(Boolean isNext){this.isKocVodNext = isNext;}
    public void setKocVodIsPreviousPost(Boolean isPrevious){this.isKocVodPrevious = isPrevious;}

    @Override
    public String toString() {
        return "KocVodListDto{" +
                "kocVod=" + data +
                ", lastUpdateTime='" + '\'' +
                '}';
    }
}
