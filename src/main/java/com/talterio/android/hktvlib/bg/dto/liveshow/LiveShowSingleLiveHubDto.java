/*
 * A read-only Gson model for one live-hub show response: status, message, lastUpdateTime and the
 * show itself under the key data. With no setters, only deserialization fills it, and any absent
 * key leaves its field null.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import com.google.gson.annotations.Expose;

public class LiveShowSingleLiveHubDto {

    @Expose
    private String status;

    @Expose
    private String message;

    @Expose
    private LiveShow data;

    @Expose
    private String lastUpdateTime;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Returns the object read from the "data" key, which is null when the response carried none.
     */
    public LiveShow getLiveShow(){
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "LiveShowSingleLiveHubDto{" +
                "status" + status +
                "message" + message +
                "data=" + data +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                '}';
    }
}
