/*
 * Marks a LiveShow as video-on-demand: isVod reports true, the app type is LiveShowAppType.VOD,
 * and the class adds one exposed long, promotionEndTime.
 */
package com.talterio.android.hktvlib.bg.objects.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.KocVodDataModel.LiveShowAppType;
import com.google.gson.annotations.Expose;

/**
 * The class to store live show
 */

public class VODData extends LiveShow {

    @Expose
    private long promotionEndTime;

    @Override
    public boolean isVod() {
        return true;
    }

    @Override
    public LiveShowAppType getLiveShowAppType(){
        return LiveShowAppType.VOD;
    }

    public long getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(long promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    /**
     * Prints promotionEndTime in quotes, followed directly by the inherited host name, streaming
     * URL and end time, separated by runs of spaces.
     */
    @Override
    public String toString() {
        LiveShow liveShow = new LiveShow();

        return "VODData{" +
                "promotionEndTime='" + promotionEndTime + '\'' +  getHostName() + "     " + getStreamingUrl() + "    " + getEndTime() +
                '}';
    }
}
