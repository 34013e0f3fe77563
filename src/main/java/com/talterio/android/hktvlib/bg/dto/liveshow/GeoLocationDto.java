/*
 * A read-only Gson result with a status string and a data string under the keys "status" and
 * "data". With no setters, only deserialization fills them.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class GeoLocationDto {

    @Expose
    @SerializedName("data")
    private String data;

    @Expose
    @SerializedName("status")
    private String status;

    public String getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

}
